/*
 * Receives a loaded native ad for ThankYouActivity, inflates the s_ad_unit_admob_exit layout, lets
 * ThankYouActivity.populateNativeAd fill it with the ad's content, and swaps it in as the
 * container's only child.
 */
package app.splash.listeners;

import android.widget.LinearLayout;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class ThankYouNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final LinearLayout container;
    public final ThankYouActivity thankYouActivity;
    public ThankYouNativeAdLoadedListener(ThankYouActivity thankYouActivity, LinearLayout container) {
        this.thankYouActivity = thankYouActivity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // No parent is given to inflate, so the view stays detached until addView; the cast throws
        // if the layout root is not a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) thankYouActivity.getLayoutInflater().inflate(R.layout.s_ad_unit_admob_exit, null);
        ThankYouActivity.populateNativeAd(thankYouActivity, unifiedNativeAd, adView);
        // Removing old children first keeps a later load from showing two ads at once.
        container.removeAllViews();
        container.addView(adView);
    }
}
