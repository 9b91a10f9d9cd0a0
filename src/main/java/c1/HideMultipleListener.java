/*
 * Opens the lock prompt through showHideDialog with 0 as its second argument. The prompt's buttons
 * are handled by LockConfirmListener and LockCancelListener.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the action-mode lock icon: asks before locking the selected videos.
 */
public class HideMultipleListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public HideMultipleListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        HDMXPlayerVideoList.showHideDialog(list, 0);
    }
}
