/*
 * Shows or hides the cv_native_ad card depending on the ad load result, and logs failures under
 * "videolistadmobnative".
 */
package c1;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Native ad callbacks of the video list: shows the ad card when an ad is loaded and hides it when
 * none can be had.
 */
public class NativeAdListener extends AdListener {
    public final HDMXPlayerVideoList list;

    public NativeAdListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the card takes no space when no ad is available.
        list.findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
        Log.i("videolistadmobnative", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        list.findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
    }
}
