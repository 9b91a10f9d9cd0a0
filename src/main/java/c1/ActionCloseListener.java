/*
 * Forwards the close icon's click to HDMXPlayerVideoList.exitActionModeStatic for the list given
 * at construction; it keeps no state of its own.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the action-mode close icon: leaves the action mode.
 */
public class ActionCloseListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public ActionCloseListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        HDMXPlayerVideoList.exitActionModeStatic(list);
    }
}
