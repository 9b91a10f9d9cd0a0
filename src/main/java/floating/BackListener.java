/*
 * Hands the popup back to the full-screen player in a fixed order. Progress is saved before
 * anything is torn down. The activity is started with the extras it reads. Only then is the
 * service stopped.
 */
package floating;

import android.content.Intent;
import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Back-to-player button of the popup window: saves the progress, reopens the full-screen player
 * on the same list item (FROM "popUp") and stops the service.
 */
public class BackListener implements View.OnClickListener {
    public HDMXPlayerFloatingService service;

    public BackListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        HDMXPlayerFloatingService.saveProgress(service);
        Intent intent = new Intent(service, HDMXPlayerPlayer.class);
        // A service is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FROM", "popUp");
        intent.putExtra("video_position_service", service.v_position);
        service.startActivity(intent);
        service.stopSelf();
    }
}
