/*
 * Each loaded ad is inflated into a fresh ad view and filled by the screen's populate helper. It
 * is then swapped into the container, replacing whatever was there.
 */
package listeners;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Receives the folder screen's loaded native ad, fills the medium ad layout with it and shows it
 * as the only view of the container.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final HDMXPlayerMainActivity main;
    public final LinearLayout container;

    public NativeAdLoadedListener(HDMXPlayerMainActivity main, LinearLayout container) {
        this.main = main;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflating with a null parent returns the layout's detached root, which is then cast, so
        // the layout's root must be a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.s_ad_unit_admob_med, null);
        HDMXPlayerMainActivity.populateNativeAdView(main, unifiedNativeAd, adView);
        // Clearing first keeps a single ad view in the container even when ads load more than
        // once.
        container.removeAllViews();
        container.addView(adView);
    }
}
