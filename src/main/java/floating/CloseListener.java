/*
 * Ends the popup player from its close button in two steps. The static saveProgress helper records
 * progress first, then stopSelf hands teardown to the service's own lifecycle.
 */
package floating;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Close button of the popup window: saves the progress to the history and stops the service,
 * whose onDestroy removes the window and releases the player.
 */
public class CloseListener implements View.OnClickListener {
    public HDMXPlayerFloatingService service;

    public CloseListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        HDMXPlayerFloatingService.saveProgress(service);
        service.stopSelf();
    }
}
