/*
 * Handles the error dialog's button by dismissing the dialog held in the player's errorDialog
 * field and then finishing the player activity.
 */
package callbacks;

import android.content.DialogInterface;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerPlayer;

/**
 * OK button of the player's "Can't play this video" dialog: closes the dialog and the player.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    public HDMXPlayerPlayer player;

    public DialogOkListener(HDMXPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        player.errorDialog.dismiss();
        player.finish();
    }
}
