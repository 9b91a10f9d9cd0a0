/*
 * Forwards the delete choice to the main screen's static delete helper. It passes the mode string
 * fixed at construction and the position stored on the screen.
 */
package listeners;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Delete of the delete dialog: "action" deletes the selected folders, "Bottom" the folder the
 * bottom sheet was opened for.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerMainActivity main;
    public final String action;

    public DeleteConfirmListener(HDMXPlayerMainActivity main, String action) {
        this.main = main;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // actionPosition is read at click time, not at construction, so it holds whatever folder
        // the screen set last before Delete was pressed.
        HDMXPlayerMainActivity.deleteVideosOrFolderInList(main, action, main.actionPosition);
    }
}
