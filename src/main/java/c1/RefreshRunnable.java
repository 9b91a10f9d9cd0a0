/*
 * Runs the refresh steps in a fixed order: rescan, load, sort by the current sortType, then
 * rebuild the adapter. The new adapter therefore sees the items already sorted.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import utils.ErrorToast;

/**
 * Runs a second after a rename: rescans the folder, rebuilds and re-sorts the list, and hides the
 * progress bar.
 */
public class RefreshRunnable implements Runnable {
    public final HDMXPlayerVideoList list;

    public RefreshRunnable(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void run() {
        HDMXPlayerVideoList.refreshVideos(list);
        list.loadVideoList();
        list.sortVideos(list.videoItems, list.sortType);
        list.setupAdapter();
        list.progressBar.setVisibility(View.GONE);
        ErrorToast.showMessage(list, list.recyclerView, "Video is renamed");
    }
}
