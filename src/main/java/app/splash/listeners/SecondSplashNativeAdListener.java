package app.splash.listeners;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

/**
 * Shows or hides the cv_native_ad card. The current layout must contain that id as a CardView, or
 * the cast or call fails.
 */
public class SecondSplashNativeAdListener extends k5.b_2 {
    public final SecondSplashActivity secondSplashActivity;
    public SecondSplashNativeAdListener(SecondSplashActivity secondSplashActivity) {
        this.secondSplashActivity = secondSplashActivity;
    }

    @Override
    public void a(int errorCode) {
        ((CardView) secondSplashActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void d() {
        ((CardView) secondSplashActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
    }
}
