/*
 * Ties the native ad card's visibility to the load result, acting directly on the main screen's
 * public cv_native_ad field.
 */
package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Shows the folder screen's native ad card when an ad loads and hides it when none does.
 */
public class AdListenerImpl extends AdListener {
    public final HDMXPlayerMainActivity main;

    public AdListenerImpl(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    /**
     * The error code is ignored, so every kind of failure hides the card the same way.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        main.cv_native_ad.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        main.cv_native_ad.setVisibility(View.VISIBLE);
    }
}
