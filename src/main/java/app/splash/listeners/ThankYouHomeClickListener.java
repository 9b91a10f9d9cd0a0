/*
 * Click handler that leaves ThankYouActivity for SecondSplashActivity by starting a new instance
 * of it and then finishing the thank-you screen.
 */
package app.splash.listeners;

import android.content.Intent;
import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

public class ThankYouHomeClickListener implements View.OnClickListener {
    public final ThankYouActivity thankYouActivity;
    public ThankYouHomeClickListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void onClick(View v) {
        thankYouActivity.startActivity(new Intent(thankYouActivity, SecondSplashActivity.class));
        // Finishing after the start keeps ThankYouActivity out of the back stack, so Back from the
        // new screen does not return to it.
        thankYouActivity.finish();
    }
}
