/*
 * Holds the SecondSplashActivity whose public interstitialAd field these callbacks write, so after
 * a close or a load failure the activity no longer holds an interstitial; onAdLoaded and
 * onAdOpened have empty bodies.
 */
package app.splash.listeners;

import android.util.Log;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Callback set for the second splash's interstitial. Only onAdClosed and onAdFailedToLoad change state; the
 * others just log or do nothing.
 */
public class SecondSplashInterstitialListener extends AdListener {
    public final SecondSplashActivity secondSplashActivity;
    public SecondSplashInterstitialListener(SecondSplashActivity secondSplashActivity) {
        this.secondSplashActivity = secondSplashActivity;
    }

    @Override
    public void onAdClosed() {
        secondSplashActivity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The failed ad object is dropped and the error code is only logged under the
        // dsityadmobintr tag; no new load is started here.
        secondSplashActivity.interstitialAd = null;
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
