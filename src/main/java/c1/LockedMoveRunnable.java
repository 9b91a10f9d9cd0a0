/*
 * Posted with the videos just locked. When it runs, it updates the adapter, then the progress bar,
 * then the action mode, in that order.
 */
package c1;

import android.view.View;

import java.util.ArrayList;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import video.VideoItem;

/**
 * Runs a second after videos were locked (renamed with a leading dot): drops them from the list,
 * hides the progress bar and leaves the action mode.
 */
public class LockedMoveRunnable implements Runnable {
    public final HDMXPlayerVideoList list;
    public final ArrayList<VideoItem> lockedVideos;

    public LockedMoveRunnable(HDMXPlayerVideoList list, ArrayList<VideoItem> lockedVideos) {
        this.list = list;
        // Captured when posted, so videos selected after posting are not touched.
        this.lockedVideos = lockedVideos;
    }

    @Override
    public void run() {
        list.adapter.removeItems(lockedVideos);
        list.progressBar.setVisibility(View.GONE);
        // also redraws the list
        list.exitActionMode();
    }
}
