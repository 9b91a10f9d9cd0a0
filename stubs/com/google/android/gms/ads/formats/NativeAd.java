// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): only the public
// members this app calls. It never fills: every load reports onAdFailedToLoad(3) (no fill).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Holder of the native ad image type. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
