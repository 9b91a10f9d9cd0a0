/*
 * Cancel ends the action mode through the same static call as ActionCloseListener, so dismissing
 * the delete prompt also leaves selection mode.
 */
package c1;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Cancel of the delete-selected dialog: leaves the action mode.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public DeleteCancelListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HDMXPlayerVideoList.exitActionModeStatic(list);
    }
}
