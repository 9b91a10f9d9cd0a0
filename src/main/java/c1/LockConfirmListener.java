/*
 * Handles OK on the lock prompt. list.actionPosition is set on the list before the prompt opens;
 * lockItemOrSelection uses it to choose between the single video and the selection.
 */
package c1;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * OK of the lock dialog: locks the video the bottom sheet was opened on, or the selection.
 */
public class LockConfirmListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public LockConfirmListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HDMXPlayerVideoList.lockItemOrSelection(list, list.actionPosition);
    }
}
