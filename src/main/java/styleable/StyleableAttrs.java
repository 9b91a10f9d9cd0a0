package styleable;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

/**
 * The app's declare-styleable attribute sets used by its custom views.
 */
public final class StyleableAttrs {
    /** Index 0: the font asset path (app:TextViewPlus). */
    public static final int[] TextViewPlus = R.styleable.TextViewPlus;
}
