/*
 * Only the end event is overridden, and it is empty, so every video event of the native ad keeps
 * the base class's empty default behavior.
 */
package listeners;

import com.google.android.gms.ads.VideoController;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Video events of the folder screen's native ad; the end of the ad's video needs no action.
 */
public class VideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    public final HDMXPlayerMainActivity main;

    public VideoCallbacks(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onVideoEnd() {
    }
}
