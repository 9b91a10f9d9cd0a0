/*
 * Dialog button callback that closes the lock dialog held by the main screen and then clears
 * multi-select.
 */
package listeners;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Cancel of the multi-select lock dialog: closes it and leaves multi-select.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public CancelListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses main.lockDialog rather than the dialog argument, so that field must point at
        // the dialog this button belongs to.
        main.lockDialog.dismiss();
        main.resetSelection();
    }
}
