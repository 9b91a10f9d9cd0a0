/*
 * Video lifecycle callback for ThankYouActivity's native ad; onVideoEnd has an empty body, so the
 * end of an ad video changes nothing.
 */
package app.splash.listeners;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

import com.google.android.gms.ads.VideoController;

public class ThankYouAdCloseListener extends VideoController.VideoLifecycleCallbacks {
    public final ThankYouActivity thankYouActivity;
    public ThankYouAdCloseListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void onVideoEnd() {

    }
}
