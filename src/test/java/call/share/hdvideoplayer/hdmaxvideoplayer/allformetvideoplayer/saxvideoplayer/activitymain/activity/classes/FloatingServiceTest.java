/*
 * Tests the popup video service under Robolectric by starting it with the extras the full player
 * sends: the path, the start position in ms and the list index. start() builds the service and
 * stores the controller and instance in shared fields. play() then advances the main and playback
 * loopers together so ExoPlayer makes progress. touch() and drag() feed synthetic MotionEvents to
 * the popup's views. Assertions read the service's own fields, the window manager's view list, the
 * audio stream, the playlist database and the intents the service starts.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerPlayer;
import database.PlaylistDatabase;
import settings.PreferenceStore;
import testsupport.TestDevice;
import video.VideoItem;

/** The popup player service, started with the extras the full player sends. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {
    /**
     * Shared by every test; setUp reinstalls the videos before each one, and the tests expect
     * index 0 to be named Beach.mp4 and index 1 city.mp4.
     */
    Application app = RuntimeEnvironment.getApplication();
    List<File> files;
    /**
     * Set only by start(); later restarts reuse it through withIntent, so s stays the same service
     * instance across them.
     */
    ServiceController<HDMXPlayerFloatingService> controller;
    HDMXPlayerFloatingService s;

    @Before
    public void setUp() throws Exception {
        files = TestDevice.installVideos(app);
    }

    /** A popup left playing would go on posting to the next test's looper. */
    @After
    public void tearDown() {
        // closeSavesProgressAndStops destroys the service itself and then finds player null, so
        // this check keeps tearDown from destroying it a second time.
        if (s != null && s.player != null) {
            controller.destroy();
        }
    }

    HDMXPlayerFloatingService start(Intent intent) {
        // create() runs onCreate and startCommand(0, 1) then runs onStartCommand with no flags and
        // start id 1, in the order the system uses.
        controller = Robolectric.buildService(HDMXPlayerFloatingService.class, intent).create().startCommand(0, 1);
        return s = controller.get();
    }

    /**
     * video_duration is the start position: start(0, 1000, 0) must report position 1000.
     * v_position is the list index the service hands back to the player activity.
     */
    HDMXPlayerFloatingService start(int file, long from, int index) {
        return start(new Intent(app, HDMXPlayerFloatingService.class).putExtra("video_url", files.get(file).getPath())
                .putExtra("video_duration", from).putExtra("v_position", index));
    }

    /** Moves the clock in small steps; ms counts only time spent ready (loading runs on a real thread). */
    static void play(SimpleExoPlayer player, int ms) throws InterruptedException {
        // t counts only ready time and n caps the rounds at 4000, so a player that never becomes
        // ready ends the loop instead of hanging. For example, play(player, 1100) needs 22 ready
        // rounds of 50 ms.
        for (int t = 0, n = 0; t < ms && n < 4000; n++) {
            // Each round advances the main clock 50 ms, runs the playback looper, then drains the
            // main looper again for callbacks the player posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shadowOf(player.getPlaybackLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            // State 3 is ExoPlayer's STATE_READY; until then the real loader thread needs wall
            // time, so the loop sleeps 10 ms without counting it.
            if (player.getPlaybackState() == 3) t += 50; else Thread.sleep(10);
        }
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both taken from the same clock, with metaState 0.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a bar from its left end to the given fraction of its track. */
    static void drag(SeekBar bar, float fraction) {
        // Maps a fraction onto the track between the paddings. With a width of 220 and padding of
        // 10 on each side, 0.25 gives 10 + 0.25 × 200 = 60.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 10);
        touch(bar, MotionEvent.ACTION_MOVE, x, 10);
        touch(bar, MotionEvent.ACTION_UP, x, 10);
    }

    List<View> windows() {
        // Every view the service adds through WindowManager appears here, so comparing against
        // List.of(mFloatingView) proves exactly one popup window exists.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void playsFromStartPositionAndSeekBarFollowsAndSeeks() throws Exception {
        start(0, 1000, 0);
        assertEquals(List.of(s.mFloatingView), windows());
        assertEquals("Beach.mp4", s.tv_floating_name.getText().toString());
        assertEquals(1000, s.player.getCurrentPosition());
        play(s.player, 1100);
        // A max of 3000 means the seek bar runs in ms over a 3 s video. Starting at 1000 and
        // playing 1100 reaches about 2100; the check allows 1900 for lag.
        assertEquals(3000, s.seek_popUp.getMax());
        assertTrue(s.seek_popUp.getProgress() >= 1900);
        drag(s.seek_popUp, 0.25f);
        // A quarter of a 3000 ms bar is 750, with 100 ms of tolerance.
        assertEquals(750, s.player.getCurrentPosition(), 100);
        // started again while playing: the new video replaces the old one, which stops
        SimpleExoPlayer first = s.player;
        // Start id 2 on the same service: only one window may remain and the first player must
        // have stopped.
        controller.withIntent(new Intent(app, HDMXPlayerFloatingService.class).putExtra("video_url", files.get(1).getPath())).startCommand(0, 2);
        play(s.player, 200);
        assertEquals("city.mp4", s.tv_floating_name.getText().toString());
        assertFalse(first.isPlaying());
        assertEquals(List.of(s.mFloatingView), windows());
    }

    @Test
    public void controlsToggleOnTapPlayPauseVolumeSizeAndDrag() throws Exception {
        start(1, 0, 1);
        play(s.player, 500);
        View root = s.rl_rootContainer_popUp;
        assertEquals(View.GONE, s.rl_control_popUp.getVisibility());
        // A quick down and up on the root is a tap, which toggles the control bar from GONE to
        // VISIBLE.
        touch(root, MotionEvent.ACTION_DOWN, 20, 60);
        touch(root, MotionEvent.ACTION_UP, 20, 60);
        assertEquals(View.VISIBLE, s.rl_control_popUp.getVisibility());
        touch(root, MotionEvent.ACTION_DOWN, 20, 60);
        Thread.sleep(200);
        touch(root, MotionEvent.ACTION_UP, 20, 60);
        assertEquals("a long press is no tap", View.VISIBLE, s.rl_control_popUp.getVisibility());

        s.img_pause_popUp.performClick();
        // The short play lets the pause take effect before the position is recorded, so the next
        // 500 ms must leave it unchanged.
        play(s.player, 50);
        long paused = s.player.getCurrentPosition();
        play(s.player, 500);
        assertEquals(paused, s.player.getCurrentPosition());
        assertEquals(View.VISIBLE, s.img_play_popUp.getVisibility());
        s.img_play_popUp.performClick();
        play(s.player, 500);
        assertTrue(s.player.getCurrentPosition() > paused);
        assertEquals(View.VISIBLE, s.img_pause_popUp.getVisibility());

        // The size button switches the popup between 200 and 300 px wide; idling lets the layout
        // pass apply the new params.
        s.img_screenSize_popUp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, s.mFloatingView.getWidth());
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Dragging to either end of the volume bar sets STREAM_MUSIC to its maximum or to 0.
        drag(s.seek_volume_popUp, 1f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(s.seek_volume_popUp, 0f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A tap while the volume row is shown hides that row.
        touch(root, MotionEvent.ACTION_DOWN, 20, 60);
        touch(root, MotionEvent.ACTION_UP, 20, 60);
        assertEquals(View.GONE, s.ll_volume_seek.getVisibility());
        s.img_screenSize_popUp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, s.mFloatingView.getWidth());

        // The window follows the finger's offset: moving from (20, 60) to (70, 100) shifts it by
        // 50 and 40, which leaves x at 50 and y at 140.
        touch(root, MotionEvent.ACTION_DOWN, 20, 60);
        touch(root, MotionEvent.ACTION_MOVE, 70, 100);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) s.mFloatingView.getLayoutParams();
        assertEquals(50, at.x);
        assertEquals(140, at.y);
    }

    @Test
    public void closeSavesProgressAndStops() throws Exception {
        PlaylistDatabase db = new PlaylistDatabase(app);
        // Round 0 starts at 0 and round 1 at 1000, each playing 1500 ms, so the saved positions
        // are 1500 and 2500. The single row shows that the same path is updated rather than added
        // twice.
        for (int round = 0; round < 2; round++) {
            start(2, round * 1000, 2);
            play(s.player, 1500);
            s.img_close_popUp.performClick();
            assertTrue(shadowOf(s).isStoppedBySelf());
            controller.destroy();
            assertEquals(List.of(), windows());
            assertNull(s.player);
            ArrayList<VideoItem> rows = db.getAll();
            assertEquals(1, rows.size());
            assertEquals(files.get(2).getPath(), rows.get(0).path);
            assertEquals(1500 + round * 1000, rows.get(0).position, 100);
            assertEquals(round == 0 ? 33 : 66, rows.get(0).progress);
        }
        // started without extras: nothing to play, the window still closes
        start(new Intent(app, HDMXPlayerFloatingService.class));
        assertEquals("some error Occurs", ShadowToast.getTextOfLatestToast());
        assertNull(s.player);
        s.img_close_popUp.performClick();
        assertTrue(shadowOf(s).isStoppedBySelf());
        controller.destroy();
        assertEquals(List.of(), windows());
    }

    @Test
    public void backReopensThePlayerOnThatItemAtTheSavedPosition() throws Exception {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (File f : files) {
            VideoItem item = new VideoItem();
            item.path = f.getPath();
            list.add(item);
        }
        // The saved list lets the reopened player activity find the item at index 1.
        new PreferenceStore(app).saveVideoList(list);
        start(1, 1000, 1);
        // Starting at 1000 and playing 1000 ms should save about 2000, which the activity must
        // then resume from within 300 ms.
        play(s.player, 1000);
        s.img_backToActivity_popUp.performClick();
        assertTrue(shadowOf(s).isStoppedBySelf());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HDMXPlayerPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("popUp", next.getStringExtra("FROM"));
        assertEquals(1, next.getIntExtra("video_position_service", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        controller.destroy();
        VideoItem saved = new PlaylistDatabase(app).getAll().get(0);
        assertEquals(2000, saved.position, 100);

        HDMXPlayerPlayer p = Robolectric.buildActivity(HDMXPlayerPlayer.class, next).setup().get();
        play(p.exoPlayer, 50);
        assertEquals(1, p.exoPlayer.getCurrentWindowIndex());
        long at = p.exoPlayer.getCurrentPosition();
        assertTrue(at + " from " + saved.position, at >= saved.position && at < saved.position + 300);
        // Releasing the player stops it from posting to the loopers after the test ends.
        p.releasePlayer();
    }
}
