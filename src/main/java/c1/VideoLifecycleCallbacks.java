/*
 * Callbacks for the native ad's video; only the end of the video is handled.
 */
package c1;

import com.google.android.gms.ads.VideoController;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Video callbacks of the video list's native ad; the end of the ad video needs nothing.
 */
public class VideoLifecycleCallbacks extends VideoController.VideoLifecycleCallbacks {
    public final HDMXPlayerVideoList list;

    public VideoLifecycleCallbacks(HDMXPlayerVideoList list) {
        this.list = list;
    }

    /**
     * Left empty, so nothing on the list changes when the ad video finishes.
     */
    @Override
    public void onVideoEnd() {
    }
}
