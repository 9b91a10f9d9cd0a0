/*
 * Video lifecycle callback for SecondSplashActivity's native ad; onVideoEnd has an empty body, so
 * reaching the end of an ad video triggers nothing here.
 */
package app.splash.listeners;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.SecondSplashActivity;

import com.google.android.gms.ads.VideoController;

public class SecondSplashAdCloseListener extends VideoController.VideoLifecycleCallbacks {

    public final SecondSplashActivity secondSplashActivity;
    public SecondSplashAdCloseListener(SecondSplashActivity secondSplashActivity) {
        this.secondSplashActivity = secondSplashActivity;
    }

    @Override
    public void onVideoEnd() {
    }
}
