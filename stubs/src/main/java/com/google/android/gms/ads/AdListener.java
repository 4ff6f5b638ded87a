// Stand-in for the ad SDK's listener (the ad service is not here): the callbacks the apps override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
