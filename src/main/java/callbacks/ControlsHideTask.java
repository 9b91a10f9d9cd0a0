/*
 * A Runnable that sets the player's control panel, top bar and the orientation, popup, mute and
 * repeat buttons to GONE. It touches only visibility, so running it when they are already hidden
 * changes nothing.
 */
package callbacks;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerPlayer;

/**
 * Posted on the player's controlsHandler 4 s after a tap shows the controls; hides the same set
 * of controls that a second tap hides.
 */
public class ControlsHideTask implements Runnable {
    public HDMXPlayerPlayer player;

    public ControlsHideTask(HDMXPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.controlsLayout.setVisibility(View.GONE);
        player.topBar.setVisibility(View.GONE);
        player.orientationButton.setVisibility(View.GONE);
        player.popupButton.setVisibility(View.GONE);
        player.muteButton.setVisibility(View.GONE);
        player.repeatButton.setVisibility(View.GONE);
    }
}
