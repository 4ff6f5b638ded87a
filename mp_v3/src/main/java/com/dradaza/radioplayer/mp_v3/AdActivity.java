/*
 * Shows a full-screen interstitial ad at launch, then hands control back to MainActivity's
 * connection menu. onCreate starts loading the ad and starts a 9000 ms timeout through
 * Ad_Time_Limit. The load listener and CheckAdRunnable share stradtime, so whichever of them sets
 * it first wins and the other does nothing. After the ad closes or the timeout fires, the menu is
 * opened on MainActivity.instance and Timer_End finishes this activity 2500 ms later.
 */
package com.dradaza.radioplayer.mp_v3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdActivity extends Activity{
    String stradtime="",str_launch_internet="";
    InterstitialAd mInterstitialAd;
    MainActivity mainAC;
    AdActivity ma_ad;
    private String TAG=AdActivity.class.getSimpleName();

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        // Both the close path and the timeout path call the menu on this stored MainActivity, so
        // MainActivity.instance must be set before this activity starts.
        mainAC=MainActivity.instance;
        ma_ad=this;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.radio_interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdLoadListener());
        Toast.makeText(getApplicationContext(), "Initializing...", Toast.LENGTH_LONG).show();
        // The timeout starts together with the load, so the screen never waits longer than 9000 ms
        // for an ad.
        Ad_Time_Limit(null);
    }

    class AdLoadListener extends AdListener {
        @Override
        public void onAdLoaded()
        {
            // An ad that loads after the fallback ran is not shown.
            if(!stradtime.equals("")) return;
            stradtime="ad";
            showInterstitial();
        }
        @Override
        public void onAdClosed()
        {
            Toast.makeText(getApplicationContext(),
                    "Ad is closed!", Toast.LENGTH_SHORT).show();
            // The close path does the same as the timeout path: it opens the menu, then finishes
            // after a delay.
            mainAC.Connection_Type_Menu(null);
            Timer_End(null);
        }

    }

    // Falls back to the menu when no ad has loaded in time
    class CheckAdRunnable implements Runnable
    {
        public void run()
        {
            // stradtime starts as "" and becomes "ad" only on load, so this runs
            // only when no ad loaded within 9000 ms; "timeout" then keeps a later ad from showing.
            if(stradtime.equals(""))
            {stradtime="timeout";
                mainAC.Connection_Type_Menu(null);
                Timer_End(null);
            }
        }

    }

    private void showInterstitial() {
        // show is called only once loading has completed.
        if (mInterstitialAd.isLoaded()) { mInterstitialAd.show();
        }
    }

    public void Ad_Time_Limit(View v){
        new Handler().postDelayed(new CheckAdRunnable(), 9000);
    }

    public void Exit2(View v){
        finish();
    }
    public void Timer_End(View v){
        // The Handler posts to the looper of the thread that calls this, which here is the
        // activity's main thread.
        new Handler().postDelayed(new FinishRunnable(), 2500);
    }

    class FinishRunnable implements Runnable
    {
        public void run()
        {
            AdActivity.this.finish();
        }

    }
}
