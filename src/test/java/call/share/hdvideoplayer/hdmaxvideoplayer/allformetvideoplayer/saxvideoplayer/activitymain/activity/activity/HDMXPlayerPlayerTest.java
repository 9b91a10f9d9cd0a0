/*
 * Robolectric tests that drive the full-screen player through its entry intents, on-screen
 * controls, touch gestures, more menu and lifecycle. Each test then checks the ExoPlayer's
 * position and window index, the stored preferences, the playlist database rows, the intents and
 * services started, and the visible views. Every activity is built through controller, which
 * records it so releasePlayers can destroy it after the test. play moves the main looper and the
 * playback looper forward together, so media time advances in known 50 ms steps. The other helpers
 * build the intents other screens send, fake touches and drags on the player view, and open items
 * of the more menu popup.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import database.PlaylistDatabase;
import equalizer.EqualizerFragment;
import settings.PreferenceStore;
import testsupport.TestDevice;
import video.VideoItem;

/** The full-screen player's jobs, run on the 3 s videos of TestDevice and a 30 s one (videos/long.mp4). */
@RunWith(RobolectricTestRunner.class)
public class HDMXPlayerPlayerTest {
    /**
     * JUnit makes a new instance for each test, so these bind to that test's application; the
     * default preferences are where the player's keys such as next_auto_setting, remember_bright
     * and video_current are set and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Holds every controller made by controller(), so releasePlayers reaches players a test never
     * closed; a test that destroys one itself removes it here so it is not destroyed twice.
     */
    private final List<ActivityController<HDMXPlayerPlayer>> launched = new ArrayList<>();

    /**
     * setClass writes the component into the caller's intent, then setup runs the activity through
     * create, start and resume, so the player exists when this returns.
     */
    private ActivityController<HDMXPlayerPlayer> controller(Intent intent) {
        ActivityController<HDMXPlayerPlayer> controller =
                Robolectric.buildActivity(HDMXPlayerPlayer.class, intent.setClass(app, HDMXPlayerPlayer.class)).setup();
        launched.add(controller);
        return controller;
    }

    /** Players left playing would go on posting to the next test's looper. */
    @After
    public void releasePlayers() {
        // Destroys every launched activity, including ones that already finished or were replaced
        // by a later launch in the same test.
        for (ActivityController<HDMXPlayerPlayer> controller : launched) {
            controller.destroy();
        }
    }

    private HDMXPlayerPlayer launch(Intent intent) {
        return controller(intent).get();
    }

    /** The intent the video list sends: its items carry path and view type, no position. */
    private static Intent list(List<File> files, int position) {
        // Each item gets viewType 1; the unsupported-items test sets 2 on one item to see it
        // dropped, and position is the index into files of the item to start on.
        ArrayList<VideoItem> items = new ArrayList<>();
        for (File file : files) {
            VideoItem item = new VideoItem();
            item.path = file.getPath();
            item.viewType = 1;
            items.add(item);
        }
        return new Intent().putExtra("FROM", "videoList").putExtra("video_position", position)
                .putParcelableArrayListExtra("video_list", items);
    }

    /**
     * Used for entries that name one file under an entry-specific key, such as RPF with RPF_PATH
     * or main_search with video_url_search.
     */
    private static Intent single(String from, String key, File file) {
        return new Intent().putExtra("FROM", from).putExtra(key, file.getPath());
    }

    /**
     * Plays ms milliseconds of the clock in small steps; while the player waits for its loader
     * thread (buffering), the clock moves in 10 ms steps that are not counted.
     */
    private static void play(HDMXPlayerPlayer player, int ms) throws InterruptedException {
        // t counts only non-buffering time and n caps the loop at 3000 rounds, so a player stuck
        // buffering cannot hang the test; for example play(player, 1000) with no buffering runs 20
        // rounds of 50 ms.
        for (int t = 0, n = 0; t < ms && n < 3000; n++) {
            boolean buffering = player.exoPlayer.getPlaybackState() == Player.STATE_BUFFERING;
            // The real sleep gives ExoPlayer's loader thread wall-clock time to deliver data,
            // because idling the loopers alone does not run that thread.
            if (buffering) {
                Thread.sleep(2);
            }
            // While buffering, only 1 ms of main-looper time passes, so the wait costs almost no
            // media time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(buffering ? 1 : 50));
            // Drains the playback looper so ExoPlayer's internal thread handles what it was sent,
            // then drains the main looper again so the callbacks it posted back run in the same
            // round.
            shadowOf(player.exoPlayer.getPlaybackLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            t += buffering ? 0 : 50;
        }
    }

    private static long at(HDMXPlayerPlayer player) {
        return player.exoPlayer.getCurrentPosition();
    }

    private static int window(HDMXPlayerPlayer player) {
        return player.exoPlayer.getCurrentWindowIndex();
    }

    private static void near(long expected, long actual) {
        // Allows 150 ms either way, three play steps, because positions are only sampled between
        // 50 ms steps.
        assertTrue(expected + " expected, was " + actual, Math.abs(expected - actual) < 150);
    }

    private static void touch(HDMXPlayerPlayer player, int action, float x, float y) {
        // Down time and event time are both now, with metaState 0, so each event looks like a
        // fresh touch at (x, y).
        long now = SystemClock.uptimeMillis();
        player.playerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A drag from (x, y0) to (x, y1) held 200 ms (the player times presses on the wall clock). */
    private static void drag(HDMXPlayerPlayer player, float x, float y0, float y1) throws InterruptedException {
        touch(player, MotionEvent.ACTION_DOWN, x, y0);
        // The first move goes 10 px toward y1, since signum gives the direction; for y0 = 300 and
        // y1 = 253 it lands at 290 before jumping to 253.
        touch(player, MotionEvent.ACTION_MOVE, x, y0 - Math.signum(y0 - y1) * 10);
        touch(player, MotionEvent.ACTION_MOVE, x, y1);
        Thread.sleep(200);
        touch(player, MotionEvent.ACTION_UP, x, y1);
    }

    private static void tap(HDMXPlayerPlayer player) {
        // Down and up at the same point with no delay, so it counts as a tap and not as a swipe or
        // drag.
        touch(player, MotionEvent.ACTION_DOWN, 100, 200);
        touch(player, MotionEvent.ACTION_UP, 100, 200);
    }

    /** Opens the more menu and clicks the item with this title in the popup it shows. */
    private static void menu(HDMXPlayerPlayer player, int title) {
        // The click shows the popup, and idling lets it attach as the newest window.
        player.moreButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ArrayList<View> found = new ArrayList<>();
        // The popup is taken to be the last window view; the search matches the item's title text.
        windows.get(windows.size() - 1).findViewsWithText(found, player.getString(title), View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The matched view may be a label nested inside the row layout, so this climbs until it
        // reaches the ListView's direct child.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        // performItemClick with the row's own adapter position fires the menu's item listener the
        // way a real tap would.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File longVideo() throws Exception {
        File file = new File(app.getFilesDir(), "Long.mp4");
        // Files.copy throws if the target already exists, so each test calls this at most once.
        Files.copy(getClass().getResourceAsStream("/videos/long.mp4"), file.toPath());
        return file;
    }

    @Test
    public void viewIntentPlaysTheFileAndRecordsItAsLastVideo() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        // An ACTION_VIEW file uri; the title is the file name without its extension.
        HDMXPlayerPlayer player = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(files.get(0)), "video/mp4"));
        play(player, 1000);
        // The bound is 800 rather than 1000, leaving room for startup time before playback began.
        assertTrue(at(player) > 800);
        assertEquals("Beach", player.titleText.getText().toString());
        assertEquals(files.get(0).getPath(), new PreferenceStore(app).getLastVideoPath());
        Uri rows = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // MediaStore row id 2 resolves to the second installed file, as the saved last path shows.
        player = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.withAppendedPath(rows, "2"), "video/*"));
        play(player, 500);
        assertEquals(files.get(1).getPath(), new PreferenceStore(app).getLastVideoPath());
        // a uri that names no file plays nothing
        assertNull(launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.withAppendedPath(rows, "9"), "video/*")).exoPlayer);
    }

    @Test
    public void folderListMovesThroughItsItemsAndClosesAtTheEnd() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        // Starts on item 1 (city) of the three files.
        HDMXPlayerPlayer player = launch(list(files, 1));
        // past two once-a-second progress updates, so the watched percent is set however long loading took
        play(player, 2500);
        assertEquals(1, window(player));
        player.nextButton.performClick();
        play(player, 500);
        assertEquals(2, window(player));
        // The first database row is city's, written when Next left it at about 2500 ms.
        VideoItem left = new PlaylistDatabase(app).getAll().get(0);
        assertEquals(files.get(1).getPath(), left.path);
        near(2500, left.position);
        // no item after the last
        player.nextButton.performClick();
        // No play is needed, since a Next with nothing after it changes the window at once or not
        // at all.
        assertEquals(2, window(player));
        player.previousButton.performClick();
        play(player, 100);
        assertEquals(1, window(player));
        // Leaving Party with Previous wrote Party's row, the second in the database.
        assertEquals(files.get(2).getPath(), new PlaylistDatabase(app).getAll().get(1).path);
        // the rest of city, then Party, then the end
        play(player, 2000);
        assertEquals(2, window(player));
        assertFalse(player.isFinishing());
        play(player, 3000);
        // By about 5000 ms past the switch the last item has ended and the activity closes instead
        // of stopping on the last frame.
        assertTrue(player.isFinishing());

        // Beach moves on to city by itself: Previous opens Beach; after that advance again, Next opens Party
        player = launch(list(files, 0));
        play(player, 3200);
        assertEquals(1, window(player));
        player.previousButton.performClick();
        play(player, 100);
        assertEquals(0, window(player));
        play(player, 3200);
        assertEquals(1, window(player));
        player.nextButton.performClick();
        play(player, 100);
        assertEquals(2, window(player));
        // Party starts from zero because it was played to its end earlier in this test.
        near(100, at(player));
        assertEquals(files.get(2).getPath(), new PreferenceStore(app).getLastVideoPath());

        // With auto-advance off, Beach (3 s) must not roll on into playback of city.
        prefs.edit().putBoolean("next_auto_setting", false).commit();
        player = launch(list(files, 0));
        play(player, 2700);
        assertFalse(player.isFinishing());
        play(player, 500);
        assertEquals(1, window(player));
        // At 3200 ms the activity is finishing, even though the player's window index has already
        // moved to 1.
        assertTrue(player.isFinishing());
    }

    @Test
    public void otherEntriesPlayTheirVideoAndAnUnknownOneSaysSo() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        // The RPF entry plays its one file and stores it as the last video.
        HDMXPlayerPlayer player = launch(single("RPF", "RPF_PATH", files.get(2)));
        play(player, 200);
        assertEquals(files.get(2).getPath(), new PreferenceStore(app).getLastVideoPath());
        // no extras: the last list, item and position
        new PreferenceStore(app).saveVideoList(list(files, 0).<VideoItem>getParcelableArrayListExtra("video_list"));
        // The database row says 1000 ms, but the launch with no extras seeks to the stored
        // video_current of 1800, as the near check shows.
        new PlaylistDatabase(app).updateProgress(files.get(1).getPath(), 1000, 33);
        prefs.edit().putInt("video_position", 1).putLong("video_current", 1800).commit();
        player = launch(new Intent());
        assertEquals(1, window(player));
        near(1800, at(player));
        // the popup comes back to the stored list
        assertEquals(2, window(launch(new Intent().putExtra("FROM", "popUp").putExtra("video_position_service", 2))));
        player = launch(new Intent().putExtra("FROM", "elsewhere"));
        // An unknown FROM value shows the some_error string followed by 9 and builds no player.
        assertEquals(player.getString(R.string.some_error) + "9", ShadowToast.getTextOfLatestToast());
        assertNull(player.exoPlayer);
    }

    @Test
    public void unsupportedItemsLeaveTheChosenOneAndARebuildAddsNoCopy() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        Intent intent = list(files, 1);
        ArrayList<VideoItem> items = intent.getParcelableArrayListExtra("video_list");
        // Marking item 0 with viewType 2 drops it, so the chosen city becomes window 0 of the two
        // items left.
        items.get(0).viewType = 2;
        HDMXPlayerPlayer player = launch(intent.putParcelableArrayListExtra("video_list", items));
        play(player, 200);
        assertEquals(0, window(player));
        assertEquals(files.get(1).getPath(), new PreferenceStore(app).getLastVideoPath());
        // a single file: pause and resume build the player again, the stored list keeps one item
        controller(single("RPF", "RPF_PATH", files.get(0))).pause().resume();
        assertEquals(1, new PreferenceStore(app).getVideoList().size());
    }

    @Test
    public void progressIsStoredAndPartlyWatchedItemsResume() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        HDMXPlayerPlayer player = launch(list(files, 0));
        play(player, 2500);
        // video_current is written by the once-a-second updates, so after 2500 ms it holds at
        // least 1000.
        long current = prefs.getLong("video_current", 0);
        assertTrue(current >= 1000);
        // video_duration holds the formatted current position, and video_total holds "0:03" for
        // the 3 s video.
        assertEquals(player.formatTime(current), prefs.getString("video_duration", null));
        assertEquals("0:03", prefs.getString("video_total", null));
        assertEquals(0, prefs.getInt("video_position", -1));
        // Back closes the player and writes Beach's row to the database.
        player.backButton.performClick();
        assertTrue(player.isFinishing());
        VideoItem row = new PlaylistDatabase(app).getAll().get(0);
        assertEquals(files.get(0).getPath(), row.path);
        near(2500, row.position);
        // whole seconds watched of 3, from the last once-a-second update
        assertEquals((int) (current / 1000 * 100.0 / 3), row.progress);
        // "Ask" (the default) resumes a list item, "resume" a single video, "start" starts over
        near(row.position, at(launch(list(files, 0))));
        new PreferenceStore(app).setResumeMode("resume");
        // main_search is a single-video entry, so it follows the "resume" setting.
        near(row.position, at(launch(single("main_search", "video_url_search", files.get(0)))));
        new PreferenceStore(app).setResumeMode("start");
        near(0, at(launch(list(files, 0))));
        // a fully watched item starts over
        new PreferenceStore(app).setResumeMode("resume");
        new PlaylistDatabase(app).updateProgress(files.get(0).getPath(), 2950, 100);
        // Progress of 100 means fully watched, so even "resume" starts the item at zero.
        near(0, at(launch(list(files, 0))));
    }

    @Test
    public void controlsPlaySeekResizeLockMuteRepeatAndTurn() throws Exception {
        HDMXPlayerPlayer player = launch(single("RPF", "RPF_PATH", longVideo()));
        play(player, 1000);
        player.pauseButton.performClick();
        // The extra 50 ms lets the pause take effect before the position is sampled.
        play(player, 50);
        long paused = at(player);
        play(player, 500);
        assertEquals(paused, at(player));
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        player.playButton.performClick();
        play(player, 500);
        // Playing 500 ms must move at least 300 ms past the paused point.
        assertTrue(at(player) > paused + 300);
        long now = at(player);
        player.forwardButton.performClick();
        // Forward jumps 10 s, and the next rewind brings it back by the same 10 s.
        near(now + 10000, at(player));
        player.rewindButton.performClick();
        near(now, at(player));
        // not before the start, not past the end
        player.rewindButton.performClick();
        // With now under 10 s, a rewind would land before zero, so the position is left as it was
        // rather than set to 0.
        near(now, at(player));
        // Calls the seek bar listener directly with fromUser true, which seeks to 25000 ms.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 25000, true);
        near(25000, at(player));
        player.forwardButton.performClick();
        // 25 s plus 10 s is past the 30 s end, so forward leaves the position unchanged.
        near(25000, at(player));

        // From the default, four clicks step through fill, crop, stretch and then back to FIT,
        // each shown in screenScaleText.
        int[] labels = {R.string.scale_fill, R.string.scale_crop, R.string.scale_stretch, R.string.scale_FIT};
        for (int label : labels) {
            player.resizeButton.performClick();
            assertEquals(player.getString(label), player.screenScaleText.getText().toString());
        }
        // The scale label hides itself after about a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, player.screenScaleText.getVisibility());

        player.lockButton.performClick();
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        tap(player);
        // While locked, a tap does not bring the controls back.
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        player.unlockButton.performClick();
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());
        assertEquals(View.GONE, player.unlockButton.getVisibility());

        player.muteButton.performClick();
        assertEquals(0f, player.exoPlayer.getVolume(), 0f);
        player.muteButton.performClick();
        assertEquals(1f, player.exoPlayer.getVolume(), 0f);
        player.repeatButton.performClick();
        // ExoPlayer repeat mode 1 is REPEAT_MODE_ONE and 0 is REPEAT_MODE_OFF, so the button
        // toggles between them.
        assertEquals(1, player.exoPlayer.getRepeatMode());
        player.repeatButton.performClick();
        assertEquals(0, player.exoPlayer.getRepeatMode());
        player.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void dragsSetBrightnessAndVolumeSwipesSeekTapsShowControls() throws Exception {
        // System brightness starts at 100 of 255 and music volume at 3, so the changes from each
        // drag can be computed.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 100);
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        File video = longVideo();
        HDMXPlayerPlayer player = launch(single("RPF", "RPF_PATH", video));
        play(player, 1000);
        // the screen is 320 x 470: a drag of 47 px spans a tenth of 3 * 255
        drag(player, 50, 300, 253);
        // 47 px of 470 is a tenth, and 3 * 255 / 10 = 76.5, which truncates to 76, so the window
        // brightness becomes 176 / 255.
        assertEquals((100 + 76) / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        // The stored string is compared literally with the form the player writes.
        assertEquals("76//100.0", prefs.getString("last_bright", null));
        // a drag of 110 px of 470 adds 15 * 110 * 3 / 470 = 10.5 steps
        drag(player, 300, 300, 190);
        // The 10.5 steps truncate to 10, so volume goes from 3 to 13.
        assertEquals(3 + 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());

        long now = at(player);
        // A quick horizontal swipe to the right seeks forward 7 s, and one to the left seeks back
        // 7 s.
        touch(player, MotionEvent.ACTION_DOWN, 20, 200);
        touch(player, MotionEvent.ACTION_UP, 250, 200);
        near(now + 7000, at(player));
        touch(player, MotionEvent.ACTION_DOWN, 250, 200);
        touch(player, MotionEvent.ACTION_UP, 20, 200);
        near(now, at(player));
        touch(player, MotionEvent.ACTION_DOWN, 250, 200);
        touch(player, MotionEvent.ACTION_UP, 20, 200);
        // A second leftward swipe would go below zero, so the position stays where it was.
        near(now, at(player));

        // Controls shown after the drags are hidden by a tap, and the next tap shows them again
        // together with the popup button.
        tap(player);
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        play(player, 500);
        tap(player);
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());
        assertEquals(View.VISIBLE, player.popupButton.getVisibility());
        // Once shown, the controls stay visible at 3900 ms and are hidden by 4100 ms, along with
        // the popup button.
        play(player, 3900);
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());
        play(player, 200);
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        assertEquals(View.GONE, player.popupButton.getVisibility());

        // With remember_bright on, a new launch restores the brightness saved by the earlier drag.
        prefs.edit().putBoolean("remember_bright", true).commit();
        player = launch(single("RPF", "RPF_PATH", video));
        assertEquals((100 + 76) / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void menuOpensEqualizerSharesAndHandsOffToThePopup() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        ActivityController<HDMXPlayerPlayer> controller = controller(list(files, 1));
        HDMXPlayerPlayer player = controller.get();
        play(player, 500);
        // The equalizer fragment goes into rl_player_root and gets the player's audio session with
        // its equalizer enabled.
        menu(player, R.string.player_menu_equalizer);
        EqualizerFragment equalizer = (EqualizerFragment) player.getSupportFragmentManager().findFragmentById(R.id.rl_player_root);
        assertEquals(player.exoPlayer.getAudioSessionId(), equalizer.audioSessionId);
        assertTrue(equalizer.equalizer.getEnabled());
        // Back removes the fragment first and leaves the player open.
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getSupportFragmentManager().findFragmentById(R.id.rl_player_root));
        assertFalse(player.isFinishing());

        menu(player, R.string.player_menu_share);
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri from the app's ".provider" authority that points at
        // the playing file.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/city.mp4"));

        // no overlay permission: asked for, and the hand-off follows the return
        player.popupButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The request code is asserted exactly, because the hand-off waits for the result of this
        // same request.
        assertEquals(2084, asked.requestCode);
        long position = at(player);
        // Stopping and restarting with the permission now granted makes the player start the
        // floating service with the file, the position and the list index, and then finish.
        controller.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        controller.restart().resume();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HDMXPlayerFloatingService.class.getName(), service.getComponent().getClassName());
        assertEquals(files.get(1).getPath(), service.getStringExtra("video_url"));
        near(position, service.getLongExtra("video_duration", -1));
        assertEquals(1, service.getIntExtra("v_position", -1));
        assertTrue(player.isFinishing());

        player = launch(list(files, 2));
        // With the permission already granted, the menu's popup item starts the service at once
        // with the current index.
        menu(player, R.string.player_menu_popup);
        assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("v_position", -1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void focusLossesPauseAndTheEndGivesBackFocusSensorAndSizeProbe() throws Exception {
        List<File> files = TestDevice.installVideos(app);
        List<ShadowMediaPlayer> probes = new ArrayList<>();
        // Records the shadow of every MediaPlayer created, so the probe used to read the size can
        // be checked after it fails.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> probes.add(shadow));
        ActivityController<HDMXPlayerPlayer> controller = controller(list(files, 0));
        HDMXPlayerPlayer player = controller.get();
        play(player, 200);
        // this MediaPlayer cannot open the file: the probe is released all the same
        assertEquals(ShadowMediaPlayer.State.END, probes.get(0).getState());
        // Takes the listener from the player's last focus request and calls it with each kind of
        // focus change.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(player.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss pauses, gain resumes, and a full loss pauses again.
        assertFalse(player.exoPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.exoPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.exoPlayer.getPlayWhenReady());
        // While playing, exactly one sensor listener is registered.
        assertEquals(1, shadowOf(player.getSystemService(SensorManager.class)).getListeners().size());
        // destroy returns the controller, which is removed from launched so releasePlayers does
        // not destroy it a second time.
        launched.remove(controller.destroy());
        // Destroying abandons focus with the same listener and unregisters the sensor listener.
        assertEquals(focus, shadowOf(player.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        assertTrue(shadowOf(player.getSystemService(SensorManager.class)).getListeners().isEmpty());
    }

    @Test
    public void fileThatCannotBePlayedShowsTheErrorAndOkCloses() throws Exception {
        File text = new File(app.getFilesDir(), "notes.mp4");
        // A text file with an .mp4 name, so the player fails while preparing it.
        Files.write(text.toPath(), "not a video".getBytes());
        HDMXPlayerPlayer player = launch(single("main_search", "video_url_search", text));
        play(player, 500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Can't play this video", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The error dialog keeps the activity open until its positive button is pressed.
        assertFalse(player.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
