/*
 * Builds the thank-you screen from one native ad request and three button listeners. The ad
 * request goes through SecondSplashActivity.loadNativeAd with thank-you listeners, and each button
 * listener holds this activity. populateNativeAd fills an ad view through the main activity's
 * shared code, with a close listener bound to this screen.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.splash.listeners.ThankYouAdCloseListener;
import app.splash.listeners.ThankYouCloseClickListener;
import app.splash.listeners.ThankYouHomeClickListener;
import app.splash.listeners.ThankYouNativeAdListener;
import app.splash.listeners.ThankYouNativeAdLoadedListener;
import app.splash.listeners.ThankYouRateClickListener;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Last screen of the exit flow: a native ad card and rate, home (back to the second splash) and
 * close buttons.
 */
public class ThankYouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thank_you);

        LinearLayout container = findViewById(R.id.native_ad_container);
        // Only the loaded and failure listeners differ from the second splash; the ad unit and the
        // options are shared.
        SecondSplashActivity.loadNativeAd(this, new ThankYouNativeAdLoadedListener(this, container), new ThankYouNativeAdListener(this));

        // These button ids must exist in ad_activity_thank_you, or findViewById returns null and
        // setting the listener throws.
        findViewById(R.id.btn_close).setOnClickListener(new ThankYouCloseClickListener(this));
        findViewById(R.id.btn_home).setOnClickListener(new ThankYouHomeClickListener(this));
        findViewById(R.id.btn_rate).setOnClickListener(new ThankYouRateClickListener(this));
    }

    public static void populateNativeAd(ThankYouActivity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        HDMXPlayerMainActivity.populateNativeAdView(nativeAd, adView, new ThankYouAdCloseListener(activity));
    }
}
