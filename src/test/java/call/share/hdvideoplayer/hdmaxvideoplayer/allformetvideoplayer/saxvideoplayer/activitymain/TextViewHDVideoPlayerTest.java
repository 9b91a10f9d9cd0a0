/*
 * Builds TextViewHDVideoPlayer from an attribute set that may carry a font asset path and compares
 * its typeface with a plain TextView's. A real asset must change the typeface; a missing asset or
 * no attribute must keep the default and log an Unable to load typeface line.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class TextViewHDVideoPlayerTest {
  final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  TextView withFont(String path) {
    Robolectric.AttributeSetBuilder b = Robolectric.buildAttributeSet();
    // With no path the attribute is left out altogether, so the view has nothing to load.
    if (path != null) b.addAttribute(R.attr.TextViewPlus, path);
    return new TextViewHDVideoPlayer(activity, b.build());
  }

  @Test public void fontComesFromTheNamedAsset() {
    assertNotEquals(new TextView(activity).getTypeface(), withFont("fonts/DejaVuSans.ttf").getTypeface());
  }

  @Test public void missingOrAbsentFontKeepsDefaultAndLogs() {
    Object plain = new TextView(activity).getTypeface();
    assertEquals(plain, withFont("fonts/none.ttf").getTypeface());
    assertEquals(plain, withFont(null).getTypeface());
    int logged = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TextView")) {
      if (item.msg.startsWith("Unable to load typeface")) logged++;
    }
    // One line for the missing asset and one for the absent attribute.
    assertEquals(2, logged);
  }
}
