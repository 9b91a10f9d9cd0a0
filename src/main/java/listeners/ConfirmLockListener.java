/*
 * The confirm step hides the chosen folders' videos through the main screen's static helper, and
 * only then clears the selection.
 */
package listeners;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * OK of the multi-select lock dialog: hides the videos of the selected folders, then leaves
 * multi-select.
 */
public class ConfirmLockListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public ConfirmLockListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Order matters here: hiding works from the current selection, so it has to run before
        // resetSelection ends multi-select.
        HDMXPlayerMainActivity.hideSelectedVideos(main);
        main.resetSelection();
    }
}
