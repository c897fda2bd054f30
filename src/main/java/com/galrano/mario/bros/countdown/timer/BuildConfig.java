package com.galrano.mario.bros.countdown.timer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
