// Stand-in for the ad service's banner, which is not rebuilt here: a plain view that the layout
// inflates; loading an ad fetches nothing, and the banner shows its own background.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
