// Stand-in for the ad service's request, which is not rebuilt here: no ad is fetched, so the
// test flag has nothing to change.
package com.google.ads;

public class AdRequest {
    public void setTesting(boolean testing) {
    }
}
