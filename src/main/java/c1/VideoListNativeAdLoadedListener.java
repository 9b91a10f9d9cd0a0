/*
 * Runs once a native ad arrives: inflates s_ad_unit_admob_med, lets
 * HDMXPlayerVideoList.populateNativeAd fill it, then places it in the container passed at
 * construction.
 */
package c1;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Receives the loaded native ad of the video list and shows it in the ad container, in the medium
 * ad layout.
 */
public class VideoListNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final HDMXPlayerVideoList list;
    public final LinearLayout container;

    public VideoListNativeAdLoadedListener(HDMXPlayerVideoList list, LinearLayout container) {
        this.list = list;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflated with a null parent, so the layout params on the layout's root are dropped and
        // the container's defaults apply when the view is added.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) list.getLayoutInflater().inflate(R.layout.s_ad_unit_admob_med, null);
        HDMXPlayerVideoList.populateNativeAd(list, unifiedNativeAd, adView);
        // Clearing first means a later ad replaces the earlier one instead of stacking below it.
        container.removeAllViews();
        container.addView(adView);
    }
}
