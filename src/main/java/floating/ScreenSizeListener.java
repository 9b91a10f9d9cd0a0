package floating;

import android.view.View;
import android.view.ViewGroup;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Resize button of the popup window: switches between the small window (width_, the width
 * measured first) and a large one of one and a half times that width, keeping 16:9. The volume
 * row is shown with the large window and follows the controls while it lasts (showVisible).
 */
public class ScreenSizeListener implements View.OnClickListener {
    public HDMXPlayerFloatingService service;

    public ScreenSizeListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.showVisible = !service.showVisible;
        int width = service.showVisible ? service.width_ * 3 / 2 : service.width_;
        ViewGroup.LayoutParams layoutParams = service.fl_floating.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        service.fl_floating.setLayoutParams(layoutParams);
        service.ll_volume_seek.setVisibility(service.showVisible ? View.VISIBLE : View.GONE);
        service.windowManager.updateViewLayout(service.mFloatingView, service.params);
    }
}
