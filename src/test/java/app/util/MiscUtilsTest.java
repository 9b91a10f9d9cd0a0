/*
 * Runs each MiscUtils helper on fixed inputs and compares exact results, including how null
 * arguments print and which exceptions bad arguments raise; Robolectric's Log, Xml and Toast
 * shadows let log lines and toasts be read back.
 */
package app.util;

import static org.junit.Assert.*;

import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.LauncherActivity;

/** MiscUtils' helpers give what their comments state; showError toasts in the folder fragment's context. */
@RunWith(RobolectricTestRunner.class)
public class MiscUtilsTest {

    @Test
    public void helpersGiveWhatTheirCommentsState() throws Exception {
        // Exact numbers as the helpers return them; the int form throws ArithmeticException when
        // its third argument is zero, as the loop at the end checks.
        assertEquals(11, MiscUtils.scaleAndOffsetInt(7, 3, 2, 1));
        assertEquals(10f, MiscUtils.scaleAndOffsetFloat(5, 2, 3, 1), 0f);
        // The leading int never shows in the text; a negative one makes the call throw
        // NegativeArraySizeException, checked below.
        assertEquals("a1b2", MiscUtils.buildIntStringIntStringInt(1, "a", 1, "b", 2));
        assertEquals("ab1", MiscUtils.buildIntThreeStrings(0, "a", "b", "1") + MiscUtils.buildIntTwoStrings(0, "", ""));
        assertEquals("xnull", MiscUtils.concatStringAndUri("x", null));
        // null counts as the four characters of null: 4 + 2 = 6, against 3 + 2 = 5 for abc.
        assertEquals(6, MiscUtils.lengthPlusOffset(null, 2));
        assertEquals(5, MiscUtils.lengthPlusOffset("abc", 2));
        assertEquals("  x", MiscUtils.newStringBuilderFrom(" ").append(MiscUtils.concatToNewBuilder(" ", "x")).toString());
        StringBuilder label = new StringBuilder("pre");
        // A fresh RecyclerView has no adapter or layout manager, so both print as null after the
        // label and a space.
        String text = MiscUtils.appendExceptionLabel(new RecyclerView(RuntimeEnvironment.getApplication()), label);
        assertTrue(text, text.startsWith("pre ") && text.contains(", adapter:null, layout:null, context:"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // The position text goes between the builder's prefix and the suffix, so the result must
        // be >, at least one character, then !.
        assertTrue(MiscUtils.appendParserPosition(parser, new StringBuilder(">"), "!").matches(">.+!"));
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // A repeated key replaces its value in place: a keeps its first slot with 3, so the order
        // stays a, b.
        MiscUtils.addCheckedEntryToMap("k", "m1", 1, "m2", map, "a", 1);
        MiscUtils.addCheckedEntryToMap("k", "m1", 1, "m2", map, "b", 2);
        MiscUtils.addCheckedEntryToMap("k", "m1", 1, "m2", map, "a", 3);
        assertEquals("{a=3, b=2}", map.toString());
        try {
            // A null value throws NullPointerException whose message is the fourth argument, and
            // the map stays at two entries.
            MiscUtils.addCheckedEntryToMap("k", "m1", null, "m2", map, "c", 4);
            fail();
        } catch (NullPointerException e) {
            assertEquals("m2", e.getMessage());
            assertEquals(2, map.size());
        }
        MiscUtils.logWarningWithValue("v=", 5, "T");
        ShadowLog.LogItem warning = ShadowLog.getLogsForTag("T").get(0);
        assertEquals(Log.WARN, warning.type);
        assertEquals("v=5", warning.msg);
        Exception cause = new Exception("x");
        // The returned RemoteException carries no cause; the cause goes only to the log, under tag
        // Ads.
        RemoteException remote = MiscUtils.logRemoteException("m", cause);
        assertNull(remote.getCause());
        assertSame(cause, ShadowLog.getLogsForTag("Ads").get(0).throwable);
        // fail() sits outside the catch, so any call here that returns normally fails the test.
        for (Runnable bad : new Runnable[]{
                () -> MiscUtils.scaleAndOffsetInt(1, 1, 0, 0),
                () -> MiscUtils.buildIntStringInt(-1, "a", 1)}) {
            try {
                bad.run();
                fail();
            } catch (ArithmeticException | NegativeArraySizeException expected) {
            }
        }
    }

    @Test
    public void showErrorToastsInTheFragmentsContext() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        HDMXPlayerMainActivity main = (HDMXPlayerMainActivity) activity.getSupportFragmentManager().findFragmentById(R.id.mainframe);
        MiscUtils.showError(new Exception("x"), main, "Some Error Occurs 1");
        assertEquals("Some Error Occurs 1", ShadowToast.getTextOfLatestToast());
    }
}
