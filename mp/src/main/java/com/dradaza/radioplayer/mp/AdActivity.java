package com.dradaza.radioplayer.mp;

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
	
	AdActivity actAd;
    InterstitialAd mInterstitialAd;
    MainActivity mainAC;
    private String TAG = AdActivity.class.getSimpleName();
    /**
     * Empty means no ad has loaded yet. onAdLoaded sets it to "ad", which stops the timeout from
     * running the fallback; the fallback sets it to "timeout", which stops a later ad from showing.
     */
    String stradtime = ""; 
    String str_launch_internet = ""; 
    
        @Override
        protected void onCreate(Bundle savedInstanceState) {

            ADRTLogCatReader.onContext(this, "com.aide.ui");
            super.onCreate(savedInstanceState);
            mainAC = MainActivity.instance;
            actAd = this;
            
            mInterstitialAd = new InterstitialAd(this);
		    mInterstitialAd.setAdUnitId(getString(R.string.radio_interstitial_full_screen));        

            AdRequest adRequest = new AdRequest.Builder()
            .build();

            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new InterstitialAdListener());
            
            Toast.makeText(getApplicationContext(), "Initializing...", Toast.LENGTH_LONG).show();
            Ad_Time_Limit(null);
        }

        private void showInterstitial() {

            if (mInterstitialAd.isLoaded()) {
            	mInterstitialAd.show();
            }
            
        }
        
        public void Ad_Time_Limit(View view){
        	// Go on without the ad if none has loaded after 9 seconds.
        	new Handler().postDelayed(new AdTimeoutRunnable(), 9000);

        } 
        
        
        /**
         * Fallback path when no ad loads. It opens the connection-type menu, then finishes, about
         * 9 + 2.5 = 11.5 seconds after onCreate.
         */
        class AdTimeoutRunnable implements Runnable {
        	    @Override
        	    public void run() {

        	    	// Skipped once an ad has loaded, so the menu and finish come from onAdClosed
        	    	// instead.
        	    	if(stradtime.equals("")){
        	    		stradtime = "timeout";
        	    		mainAC.Connection_Type_Menu(null);
       				 	Timer_End(null); 
        	    	}
        	        
        	    }
        }       
        
        
        
		public void Exit2(View v)
	    {    
			   finish();
		}  


	   public void Timer_End(View view){
	        // Finish this activity after a short delay.
	        new Handler().postDelayed(new FinishRunnable(), 2500);

	    } 
        
	    class FinishRunnable implements Runnable {
	        @Override
	        public void run() {
	            finish();
	        }
	    }
        
        class InterstitialAdListener extends AdListener {
            @Override
            public void onAdLoaded() {
            	// An ad that loads after the fallback ran is not shown.
            	if(!stradtime.equals("")) return;
            	// Set before showing, so a timeout that fires while the ad is on screen does
            	// nothing.
            	stradtime = "ad";
                showInterstitial();
            }
            
            @Override
            public void onAdClosed() {
            	 Toast.makeText(getApplicationContext(), "Ad is closed!", Toast.LENGTH_SHORT).show();
            	 // Same menu-then-finish sequence as the timeout path, run after the user
            	 // dismisses the ad.
            	 mainAC.Connection_Type_Menu(null);
				 Timer_End(null);
            	 
            }            
        
        }
}
