/*
 * Confirm button of the single-folder lock dialog; the hiding itself is done by the main screen's
 * static helper.
 */
package listeners;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * OK of the bottom sheet's lock dialog: hides the videos of the folder the sheet was opened for.
 */
public class LockOkListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public LockOkListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The folder comes from main.actionPosition at click time, so the screen must set it
        // before showing this dialog.
        HDMXPlayerMainActivity.hideFolder(main, main.actionPosition);
    }
}
