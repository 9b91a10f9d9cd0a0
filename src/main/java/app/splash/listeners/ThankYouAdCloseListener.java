package app.splash.listeners;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

/**
 * Close callback for the thank-you screen. The override is empty, so it has no effect.
 */
public class ThankYouAdCloseListener extends k5.o_2.a_2 {
    public final ThankYouActivity thankYouActivity;
    public ThankYouAdCloseListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void a() {

    }
}
