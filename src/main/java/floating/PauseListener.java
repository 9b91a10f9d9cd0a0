/*
 * Puts the popup into the paused state. playWhenReady false halts playback without releasing the
 * player. The buttons swap even when there is no player.
 */
package floating;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Pause button of the popup window: pauses playback and shows the play button in its place.
 */
public class PauseListener implements View.OnClickListener {
    public HDMXPlayerFloatingService service;

    public PauseListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.player != null) {
            service.player.setPlayWhenReady(false);
        }
        // The swap keeps exactly one of the play and pause buttons visible, matching PlayListener.
        service.img_pause_popUp.setVisibility(View.GONE);
        service.img_play_popUp.setVisibility(View.VISIBLE);
    }
}
