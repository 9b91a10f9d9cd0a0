/*
 * Ad callbacks for ThankYouActivity's native ad, matching the second splash's listener: the
 * cv_native_ad card is hidden with GONE when loading fails and made VISIBLE when an ad loads.
 */
package app.splash.listeners;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

import com.google.android.gms.ads.AdListener;

public class ThankYouNativeAdListener extends AdListener {
    public final ThankYouActivity thankYouActivity;
    public ThankYouNativeAdListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ((CardView) thankYouActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
        // Logged under the same dsityadmobnative tag the second splash uses, so native failures
        // from both screens appear together in the log.
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        ((CardView) thankYouActivity.findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
    }
}
