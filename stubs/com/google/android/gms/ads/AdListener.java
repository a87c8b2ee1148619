// Stand-in for the ad service's AdListener: ad events, none of which ever happen here.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
