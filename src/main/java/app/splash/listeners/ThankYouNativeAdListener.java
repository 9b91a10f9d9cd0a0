package app.splash.listeners;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

/**
 * Toggles the thank-you screen's cv_native_ad card. That id must be a CardView in the current
 * layout.
 */
public class ThankYouNativeAdListener extends k5.b_2 {
    public final ThankYouActivity thankYouActivity;
    public ThankYouNativeAdListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void a(int errorCode) {
        ((CardView) thankYouActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void d() {
        ((CardView) thankYouActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
    }
}
