/*
 * Entry screen. It starts loading the interstitial at once, giving it SPLASH_DELAY milliseconds to
 * arrive, then hands off to FirstSplashNavigator on the main thread.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.splash.listeners.FirstSplashNavigator;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

/**
 * Launcher screen: shows the app's splash, loads an interstitial and after SPLASH_DELAY moves on
 * to the second splash (FirstSplashNavigator), showing the interstitial if it has loaded.
 */
public class FirstSplashActivity extends AppCompatActivity {
    /**
     * In milliseconds: 3000 gives a three-second splash, which is also the time the interstitial
     * has to load.
     */
    public static final long SPLASH_DELAY = 3000;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_first_splash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Posted on the main looper, so the navigator runs on the UI thread, where it can start
        // activities and show the ad.
        new Handler(Looper.getMainLooper()).postDelayed(new FirstSplashNavigator(this), SPLASH_DELAY);
    }
}
