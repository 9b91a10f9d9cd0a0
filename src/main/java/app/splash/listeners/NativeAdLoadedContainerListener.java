/*
 * Receives a loaded native ad and turns it into the sole child of the given container. It inflates
 * the s_ad_unit_admob_med layout as a UnifiedNativeAdView, hands the ad and view to
 * SecondSplashActivity.populateNativeAd to fill it, and then replaces whatever the container held.
 */
package app.splash.listeners;

import android.widget.LinearLayout;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadedContainerListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final LinearLayout container;
    public final SecondSplashActivity secondSplashActivity;
    public NativeAdLoadedContainerListener(SecondSplashActivity secondSplashActivity, LinearLayout container) {
        this.secondSplashActivity = secondSplashActivity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflated with a null parent, so the view stays detached until addView below; the cast
        // throws if the layout's root is not a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView)secondSplashActivity.getLayoutInflater().inflate(R.layout.s_ad_unit_admob_med, null);
        SecondSplashActivity.populateNativeAd(secondSplashActivity, unifiedNativeAd, adView);
        // Clearing first means a later load replaces the earlier ad view instead of stacking a
        // second one beside it.
        container.removeAllViews();
        container.addView(adView);
    }
}
