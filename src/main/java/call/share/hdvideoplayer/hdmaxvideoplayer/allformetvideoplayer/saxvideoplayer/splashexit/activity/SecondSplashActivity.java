/*
 * Builds the second splash screen. onCreate requests a native ad through the static loadNativeAd
 * and wires the start button. onResume loads a new interstitial each time the screen comes back.
 * The start button opens ThirdSplashActivity, shows the interstitial only if its load has
 * finished, and finishes this screen. ThankYouActivity reuses loadNativeAd with its own listeners,
 * and populateNativeAd fills an ad view through the main activity's shared helper.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.splash.listeners.NativeAdLoadedContainerListener;
import app.splash.listeners.SecondSplashAdCloseListener;
import app.splash.listeners.SecondSplashInterstitialListener;
import app.splash.listeners.SecondSplashNativeAdListener;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Second splash: a native ad card (hidden while there is no ad) and a start button that opens the
 * third splash, showing the interstitial if one has loaded.
 */
public class SecondSplashActivity extends AppCompatActivity {

    /**
     * Set in onResume, so it is null only before the first resume; the click handler still checks
     * for null and for a finished load.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_second_splash);

        LinearLayout container = findViewById(R.id.native_ad_container);
        // The ad request runs once per creation; the listeners receive this activity and the
        // container the ad is to fill.
        loadNativeAd(this, new NativeAdLoadedContainerListener(this, container), new SecondSplashNativeAdListener(this));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third splash starts first and this screen finishes last, so back from the
                // next screen does not return here; an interstitial that has not finished loading
                // is skipped.
                startActivity(new Intent(SecondSplashActivity.this, ThirdSplashActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ad object is built on every resume, replacing the earlier one whether or not it
        // was loaded or shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new SecondSplashInterstitialListener(this));
    }

    /** Requests one native ad for the given screen; the listeners fill the container and the card. */
    public static void loadNativeAd(AppCompatActivity activity, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener, AdListener adListener) {
        // Static so other screens can reuse it; the ad unit id comes from the admob_native string,
        // and the video options are the library defaults.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native))
                .forUnifiedNativeAd(loadedListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build())
                        .build())
                .withAdListener(adListener)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the given ad view through the main activity's shared helper, with a close listener
     * bound to this screen.
     */
    public static void populateNativeAd(SecondSplashActivity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        HDMXPlayerMainActivity.populateNativeAdView(nativeAd, adView, new SecondSplashAdCloseListener(activity));
    }
}
