/*
 * Registered as a global layout listener on the popup view to capture its width once the view has
 * been measured, which is not known when the view is created.
 */
package floating;

import android.view.ViewTreeObserver;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Keeps the popup window's first measured width in smallWidth (the small window size) and then
 * removes itself.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public HDMXPlayerFloatingService service;

    public LayoutListener(HDMXPlayerFloatingService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        service.smallWidth = service.mFloatingView.getMeasuredWidth();
        // Removing itself keeps later layouts, such as the one after enlarging, from overwriting
        // the small width.
        service.mFloatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
