package app.splash.listeners;

import android.util.Log;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;

/**
 * Interstitial callbacks for the third splash. Only the two a() overrides clear state; c() only
 * logs.
 */
public class ThirdSplashInterstitialListener extends k5.b_2 {
    public final ThirdSplashActivity thirdSplashActivity;
    public ThirdSplashInterstitialListener(ThirdSplashActivity thirdSplashActivity) {
        this.thirdSplashActivity = thirdSplashActivity;
    }

    @Override
    public void a() {
        // A null field makes later checks on it skip the interstitial.
        thirdSplashActivity.interstitialAd = null;
    }

    @Override
    public void a(int errorCode) {
        thirdSplashActivity.interstitialAd = null;
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void c() {
        Log.i("dsityadmobintr", "onAdLeftApplication: ");
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
