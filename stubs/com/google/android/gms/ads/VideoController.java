// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): only the public
// members this app calls. It never fills: every load reports onAdFailedToLoad(3) (no fill).
package com.google.android.gms.ads;

/** Video of a native ad; there is never video content. */
public final class VideoController {
    /**
     * This stub drops the callbacks, so onVideoEnd never runs.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
