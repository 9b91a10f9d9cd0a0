/*
 * Mirror of PauseListener: playWhenReady true resumes from the current position once the player is
 * ready. The icons swap even if the player is null.
 */
package floating;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Play button of the popup window: resumes playback and shows the pause button in its place.
 */
public class PlayListener implements View.OnClickListener {
    public HDMXPlayerFloatingService service;

    public PlayListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.player != null) {
            service.player.setPlayWhenReady(true);
        }
        // Exactly one of the two buttons stays visible after either click.
        service.img_play_popUp.setVisibility(View.GONE);
        service.img_pause_popUp.setVisibility(View.VISIBLE);
    }
}
