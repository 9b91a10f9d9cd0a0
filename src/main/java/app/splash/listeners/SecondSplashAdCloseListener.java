package app.splash.listeners;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

/**
 * Close callback for the second splash. The override is empty, so it has no effect.
 */
public class SecondSplashAdCloseListener extends k5.o_2.a_2 {

    public final SecondSplashActivity secondSplashActivity;
    public SecondSplashAdCloseListener(SecondSplashActivity secondSplashActivity) {
        this.secondSplashActivity = secondSplashActivity;
    }

    @Override
    public void a() {
    }
}
