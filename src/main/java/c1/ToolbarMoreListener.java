/*
 * Makes the same call as ActionMoreListener, passing the toolbar icon as the view; the menu itself
 * is built by HDMXPlayerVideoList.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the toolbar "more" icon of the video list: opens the list menu (select, sort, fields).
 */
public class ToolbarMoreListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public ToolbarMoreListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        HDMXPlayerVideoList.showPopupMenu(list, view);
    }
}
