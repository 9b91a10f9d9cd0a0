/*
 * Forwards a click to HDMXPlayerVideoList.showDeleteSelectedDialog. That prompt's OK and Cancel
 * are handled by DeleteConfirmListener and DeleteCancelListener.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the action-mode delete icon: asks before deleting the selected videos.
 */
public class ActionDeleteListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public ActionDeleteListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        HDMXPlayerVideoList.showDeleteSelectedDialog(list);
    }
}
