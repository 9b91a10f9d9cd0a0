/*
 * Clears list.interstitialAd when the ad closes and when it fails to load. The failure's error
 * code goes to the log under the tag "videolistadmobintr".
 */
package c1;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Interstitial callbacks of the video list: once the ad is closed or failed, the field is cleared
 * so the next video tap does not try to show it.
 */
public class InterstitialAdListener extends AdListener {
    public final HDMXPlayerVideoList list;

    public InterstitialAdListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onAdClosed() {
        list.interstitialAd = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        list.interstitialAd = null;
        Log.i("videolistadmobintr", "onAdFailedToLoad: " + errorCode);
    }
}
