/*
 * Holds the ThirdSplashActivity whose public interstitialAd field these callbacks write, using the
 * same dsityadmobintr log tag as the second splash's interstitial listener; onAdLoaded and
 * onAdOpened have empty bodies.
 */
package app.splash.listeners;

import android.util.Log;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial callbacks for the third splash. Only onAdClosed and onAdFailedToLoad clear state;
 * onAdLeftApplication only logs.
 */
public class ThirdSplashInterstitialListener extends AdListener {
    public final ThirdSplashActivity thirdSplashActivity;
    public ThirdSplashInterstitialListener(ThirdSplashActivity thirdSplashActivity) {
        this.thirdSplashActivity = thirdSplashActivity;
    }

    @Override
    public void onAdClosed() {
        thirdSplashActivity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The failed ad object is dropped and the error code is only logged, with no retry started
        // here.
        thirdSplashActivity.interstitialAd = null;
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("dsityadmobintr", "onAdLeftApplication: ");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
