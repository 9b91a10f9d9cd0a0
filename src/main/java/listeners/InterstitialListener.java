/*
 * Overrides none of AdListener's methods, so every interstitial event runs only the base class's
 * default handlers.
 */
package listeners;

import com.google.android.gms.ads.AdListener;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Listener of the folder screen's interstitial. Nothing to do on any event: the screen makes and
 * loads a new interstitial on every resume and shows it only when loaded.
 */
public class InterstitialListener extends AdListener {
    public final HDMXPlayerMainActivity main;

    public InterstitialListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }
}
