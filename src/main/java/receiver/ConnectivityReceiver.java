/*
 * Every broadcast gets the same handling. When online, it asks the splash activity for both lists,
 * false first and then true; broadcasts that arrive while offline are ignored.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;

import config.AppConfig;

/**
 * Loads the primary and secondary promoted-apps lists of the third splash whenever the network
 * is up; registered for CONNECTIVITY_ACTION, so it also runs once at each registration.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final ThirdSplashActivity thirdSplashActivity;

    public ConnectivityReceiver(ThirdSplashActivity thirdSplashActivity) {
        this.thirdSplashActivity = thirdSplashActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast that arrives while online starts both loads again, so repeated
        // connectivity changes repeat the fetches.
        if (AppConfig.isOnline(context)) {
            thirdSplashActivity.loadAd(false);
            thirdSplashActivity.loadAd(true);
        }
    }
}
