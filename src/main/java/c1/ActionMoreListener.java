/*
 * Passes the clicked icon to HDMXPlayerVideoList.showPopupMenu for the list given at construction.
 * ToolbarMoreListener makes the same call from the toolbar icon.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the action-mode "more" icon: opens the action menu (select all, share, properties).
 */
public class ActionMoreListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public ActionMoreListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        HDMXPlayerVideoList.showPopupMenu(list, view);
    }
}
