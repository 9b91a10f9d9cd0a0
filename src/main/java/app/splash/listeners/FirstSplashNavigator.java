package app.splash.listeners;

import android.content.Intent;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.FirstSplashActivity;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

/**
 * Runs on a handler or timer from the first splash and always moves on to the second splash,
 * whether or not the interstitial branch is taken.
 */
public class FirstSplashNavigator implements Runnable {
    public final FirstSplashActivity splashActivity;
    public FirstSplashNavigator(FirstSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        if (splashActivity.interstitialAd != null && splashActivity.interstitialAd.isLoaded()) {
            // The next screen is started before show() is called on the interstitial, so the ad is
            // handled after the new screen is already queued.
            splashActivity.startActivity(new Intent(splashActivity, SecondSplashActivity.class));
            splashActivity.interstitialAd.show();
        } else {
            splashActivity.startActivity(new Intent(splashActivity, SecondSplashActivity.class));
            splashActivity.interstitialAd = null;
        }
        // Both branches reach this, so the first splash never stays on the back stack.
        splashActivity.finish();
    }
}
