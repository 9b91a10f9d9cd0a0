/*
 * Flips the enlarged flag and derives both sizes from smallWidth, so the size never compounds over
 * repeated clicks.
 */
package floating;

import android.view.View;
import android.view.ViewGroup;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Resize button of the popup window: switches between the small window (smallWidth, the width
 * measured first) and a large one of one and a half times that width, keeping 16:9. The volume
 * row is shown with the large window and follows the controls while it lasts (enlarged).
 */
public class ScreenSizeListener implements View.OnClickListener {
    public HDMXPlayerFloatingService service;

    public ScreenSizeListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.enlarged = !service.enlarged;
        // Example: smallWidth 400 gives a large frame of 600 by 337 (600 * 9 / 16 in integer math)
        // and a small one of 400 by 225; smallWidth 0 gives 0 by 0.
        int width = service.enlarged ? service.smallWidth * 3 / 2 : service.smallWidth;
        ViewGroup.LayoutParams layoutParams = service.fl_floating.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        service.fl_floating.setLayoutParams(layoutParams);
        service.ll_volume_seek.setVisibility(service.enlarged ? View.VISIBLE : View.GONE);
        // The window params are passed back unchanged, so the window manager lays the popup out
        // again around the resized frame.
        service.windowManager.updateViewLayout(service.mFloatingView, service.params);
    }
}
