/*
 * Handles Cancel on the lock prompt.
 */
package c1;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Cancel of the lock dialog: closes it and forgets a pending single-video lock.
 */
public class LockCancelListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public LockCancelListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses through list.lockDialog rather than the dialog argument, so that field must
        // hold the prompt currently shown.
        list.lockDialog.dismiss();
        list.hideRequested = false;
    }
}
