/*
 * Unlike CancelListener, this closes the dialog it is handed, so it does not depend on any dialog
 * field of the main screen.
 */
package listeners;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Cancel of the delete dialog: closes it and leaves multi-select.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public DeleteCancelListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        main.resetSelection();
    }
}
