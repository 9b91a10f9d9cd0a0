/*
 * Cancel button of the single-folder lock dialog. Unlike CancelListener, it leaves any selection
 * state as it is.
 */
package listeners;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Cancel of the bottom sheet's lock dialog: closes it.
 */
public class LockCancelListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public LockCancelListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the field's dialog, not the dialog argument, so main.lockDialog must be the
        // dialog being shown.
        main.lockDialog.dismiss();
    }
}
