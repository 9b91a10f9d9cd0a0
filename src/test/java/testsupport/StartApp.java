/*
 * Opens the app's launcher activity under Robolectric, follows it to the next screen, and saves
 * each screen as a PNG. TestDevice first places the videos and starts the local app server. Each
 * loop turn then sets up one activity, runs one second of main-looper time, draws the activity,
 * runs ten more seconds so delayed starts can fire, and takes the next started intent. The test
 * passes only if exactly two screens were drawn.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: opens the app as a launcher would (the manifest's MAIN/LAUNCHER activity), after
 * playing the device's part (videos in the media store stand-in, the promoted-apps list on
 * 127.0.0.1), lets each screen's own timers run and follows every activity it starts, writing a
 * PNG of each screen under target/start/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestDevice.installVideos(context);
        HttpServer server = TestDevice.serveApps();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no MAIN/LAUNCHER activity", info);
        // The resolved intent has no component until here, and the loop reads getComponent() from
        // every intent it follows, so the component must be set before the loop.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        File dir = new File("target/start");
        dir.mkdirs();
        Intent next = launch;
        int screen = 0;
        // The loop stops after two screens, or earlier when a screen starts nothing; an early stop
        // leaves screen below 2 and makes the assertion fail.
        while (next != null && screen < 2) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the window is laid
            // out before snapshot draws it.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The pre-increment numbers files from 1, so the launcher's picture is 1-<its
            // class>.png and the next is 2-<its class>.png.
            snapshot(activity, new File(dir, (++screen) + "-" + type.getSimpleName() + ".png"));
            // getNextStartedActivity gives the first intent this activity started that has not yet
            // been taken, or null, which ends the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            next = shadowOf(activity).getNextStartedActivity();
        }
        server.stop(0);
        assertEquals(2, screen);
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB_8888 bitmap and writes it as PNG, for
     * which the quality 100 has no effect; a decor of zero width or height makes createBitmap
     * throw IllegalArgumentException.
     */
    private static void snapshot(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
