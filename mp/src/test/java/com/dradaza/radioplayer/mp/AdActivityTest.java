/*
 * Binds the shared ad-screen tests to the mp app: its rlmain root, its three connection item ids
 * in menu order, and a listener bound to the tested AdActivity.
 */
package com.dradaza.radioplayer.mp;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

import host.AdScreenJobs;

public class AdActivityTest extends AdScreenJobs {

    public AdActivityTest() {
        super(R.id.rlmain, R.id.itemCn1, R.id.itemCn2, R.id.itemCn3);
    }

    @Override
    protected Activity mainInstance() {
        return MainActivity.instance;
    }

    @Override
    protected AdListener listener(Activity adScreen) {
        return ((AdActivity) adScreen).new InterstitialAdListener();
    }
}
