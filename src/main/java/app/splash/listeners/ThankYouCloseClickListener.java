/*
 * Click handler that only calls finish() on the stored ThankYouActivity, so the click closes that
 * screen and starts no other activity.
 */
package app.splash.listeners;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

public class ThankYouCloseClickListener implements View.OnClickListener {
    public final ThankYouActivity thankYouActivity;
    public ThankYouCloseClickListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void onClick(View v) {
        thankYouActivity.finish();
    }
}
