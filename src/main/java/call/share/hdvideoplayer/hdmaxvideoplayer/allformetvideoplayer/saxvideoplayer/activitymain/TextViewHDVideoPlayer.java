/*
 * A TextView that, when built from XML attributes, reads a font file name from the TextViewPlus
 * styleable and loads that file from the app assets as its typeface. Both attribute-taking
 * constructors call applyCustomTypeface after the superclass has applied the attributes, while the
 * context-only constructor skips it and keeps the default font.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

public class TextViewHDVideoPlayer extends TextView {

    public TextViewHDVideoPlayer(Context context) {
        super(context);
    }

    public TextViewHDVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomTypeface(context, attrs);
    }

    public TextViewHDVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomTypeface(context, attrs);
    }

    // Loads the font asset named by the first TextViewPlus attribute.
    public final void applyCustomTypeface(final Context context, final AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // If the attribute is absent, this yields null.
        final String typefaceName = array.getString(R.styleable.TextViewPlus_TextViewPlus);
        Typeface typeface = null;
        try {
            // If loading fails, the catch logs the message, recycles the array and returns, so the
            // view keeps the typeface it already had.
            typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
        } catch (final Exception e) {
            Log.e("TextView", "Unable to load typeface: " + e.getMessage());
            array.recycle();
            return;
        }
        setTypeface(typeface);
        // The array is recycled exactly once on either path, after its string has been read.
        array.recycle();
    }
}
