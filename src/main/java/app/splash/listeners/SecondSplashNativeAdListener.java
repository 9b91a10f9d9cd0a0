/*
 * Ad callbacks for SecondSplashActivity's native ad that toggle the cv_native_ad card: it is
 * hidden when loading fails and shown when an ad loads.
 */
package app.splash.listeners;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

import com.google.android.gms.ads.AdListener;

public class SecondSplashNativeAdListener extends AdListener {
    public final SecondSplashActivity secondSplashActivity;
    public SecondSplashNativeAdListener(SecondSplashActivity secondSplashActivity) {
        this.secondSplashActivity = secondSplashActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ((CardView) secondSplashActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
        // GONE rather than INVISIBLE, so the empty card also gives up its layout space; the
        // failure code itself goes only to the log.
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        ((CardView) secondSplashActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
    }
}
