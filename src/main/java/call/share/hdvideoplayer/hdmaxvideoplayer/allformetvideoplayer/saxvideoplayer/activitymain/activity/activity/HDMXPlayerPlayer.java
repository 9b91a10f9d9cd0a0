/*
 * Plays local video files with ExoPlayer in a full-screen activity, taking either one path or a
 * list from the launching intent, and saves watch progress to a playlist database and to
 * preferences. onCreate binds the views, creates the preference store, database and handlers,
 * reads the intent and wires the listeners. initPlayer builds the player from onStart (API above
 * 23) or from onResume, and releasePlayer frees it on pause, stop and destroy, keeping the window,
 * position and play state for the next build. After prepare, checkResume uses the saved watched
 * percentage to choose between resumePlayback, which seeks to a stored position, and a start from
 * the beginning. Touch gestures on the player view change window brightness and stream volume or
 * seek, and the overflow menu opens an equalizer, a floating-window service or a share sheet.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

import callbacks.ControlsHideTask;
import callbacks.DialogOkListener;
import callbacks.SensorListener;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.google.android.exoplayer2.util.Util;

import equalizer.EqualizerFragment;

import helpers.PlayerHelper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.appcompat.view.menu.MenuPopupHelper;

import androidx.appcompat.widget.PopupMenu;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import settings.PreferenceStore;

import database.PlaylistDatabase;
import video.VideoItem;

import utils.ErrorToast;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

/**
 * The activity handles touches on the player view itself and receives item clicks from the
 * overflow PopupMenu built in setupListeners; nearly all of its state is kept in public fields
 * that the methods below read and write in turn.
 */
@SuppressLint("WrongConstant")
public class HDMXPlayerPlayer extends AppCompatActivity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set on ACTION_DOWN when the touch lands right of the screen's horizontal midpoint; after any
     * down exactly one of volumeSide and brightnessSide is true.
     */
    public boolean volumeSide;
    public LinearLayout topBar;
    /**
     * Mirrors the resume dialog's checkbox through onClicked; while true, the resume or start
     * button also stores that choice as the resume mode.
     */
    public boolean rememberResumeChoice;
    public LinearLayout volumeContainer;
    /**
     * Set by the previous and next buttons just before checkResume, and cleared by resumePlayback
     * when it takes that branch.
     */
    public boolean navigated;
    /**
     * Holds a Configuration orientation constant, refreshed by cacheOrientation right before the
     * orientation button flips the screen.
     */
    public int currentOrientation;
    /**
     * The "screen" preference as read inside detectVideoOrientation's size callback, defaulting to
     * "landscape".
     */
    public String screenSetting;
    /**
     * Watched percentage from the database record that checkResume found; 0 when there is no
     * record. Only values from 1 to 99 count as partly watched.
     */
    public long savedProgress;
    /**
     * True when a single path plays (view intent, search or RPF entry); saveProgress clears it, so
     * later saves take the list branch.
     */
    public boolean singleVideo;
    public PlayerView playerView;
    /**
     * Set by readIntent for the popUp entry and consumed by resumePlayback.
     */
    public boolean fromPopup;
    public ProgressBar loadingProgress;
    /**
     * Set when the "screen" preference is "automatic"; it keeps the orientation button hidden when
     * controls are shown and lets controlsVisible ignore that button.
     */
    public boolean autoOrientation;
    public RelativeLayout rootLayout;
    public boolean orientationChanged;
    /**
     * Display height in pixels; every brightness and volume gesture divides the drag distance by
     * it.
     */
    public float screenHeight;
    public boolean menuOpen;
    /**
     * Set after the overlay-permission settings screen is launched; onResume checks it once and
     * clears it.
     */
    public boolean overlayPermissionRequested;
    public SeekBar seekBar;
    /**
     * While true, taps never bring the controls back; only the unlock button clears it.
     */
    public boolean locked;
    public PreferenceStore preferenceStore;
    public AudioManager audioManager;
    /**
     * Play state captured by releasePlayer and reapplied by initPlayer when a saved window exists;
     * onCreate and onPlayerError reset it to true.
     */
    public boolean playWhenReady;
    /**
     * Audio session of the current player, read when the equalizer opens and updated by the
     * analytics listener.
     */
    public int audioSessionId;
    public SimpleExoPlayer exoPlayer;
    public ProgressBar brightnessSlider;
    /**
     * Rebuilt by initFactories on every initPlayer call and handed to PlayerHelper.newPlayer.
     */
    public DefaultTrackSelector trackSelector;
    public LinearLayout brightnessSliderContainer;
    public TextView screenScaleText;
    public LinearLayout brightnessCenterLayout;
    public TextView volumeCenterText;
    public TextView brightnessPercentText;
    public TextView positionText;
    /**
     * Latched for the rest of one gesture once the brightness path is chosen; ACTION_DOWN clears
     * it, and adjustingVolume works the same way.
     */
    public boolean adjustingBrightness;
    public TextView titleText;
    public boolean adjustingVolume;
    public TextView durationText;
    /**
     * System brightness setting read in onCreate (0 when missing) and used to seed
     * brightnessSlider; later gestures put percentages into that slider instead.
     */
    public int systemBrightness;
    /**
     * File path resolved from an ACTION_VIEW intent's data; when resolution fails it stays null
     * and single mode is not entered.
     */
    public String intentPath;
    /**
     * Whole-second ratio of position to duration times 100, computed by progressUpdater and
     * written by saveProgress as the record's progress.
     */
    public int watchedPercent;
    /**
     * Player window index: set from the intent for list entries and refreshed on every player
     * state change, so saveProgress writes to the item that is actually playing.
     */
    public int currentIndex;
    /**
     * Path or URI string of the one video in single mode; the title, progress record and floating
     * player all use it.
     */
    public String videoUrl;
    /**
     * Data source factory used by buildMediaSource; initFactories must set it before any media
     * source is built.
     */
    public DataSource.Factory dataSourceFactory;
    public LinearLayout volumeCenterLayout;
    public PlaylistDatabase database;
    public ProgressBar volumeProgress;
    /**
     * Same point as downX/downY at ACTION_DOWN; used to limit how far a drag may go before a
     * brightness or volume gesture can still start.
     */
    public float gestureStartX;
    public float gestureStartY;
    /**
     * Index into videoList of the selected video; removeUnsupported, the previous and next buttons
     * and automatic transitions all shift it.
     */
    public int videoPosition;
    public AlertDialog errorDialog;
    /**
     * Position saved by releasePlayer in milliseconds, or C.TIME_UNSET when the window could not
     * be seeked.
     */
    public long resumePosition;
    /**
     * Brightness at the start of a gesture on a 0–255 scale, taken from the system setting or from
     * the window's own override.
     */
    public float startBrightness;
    /**
     * Window index saved by releasePlayer; -1 means there is nothing to restore, and initPlayer
     * then goes through checkResume instead.
     */
    public int resumeWindow;
    /**
     * Music stream volume at the start of a volume gesture, in the stream's own steps.
     */
    public int startVolume;
    /**
     * Width from Display.getSize; half of it divides the brightness side from the volume side.
     */
    public int screenWidth;
    /**
     * Main-thread handler whose pending messages the pause button clears.
     */
    public Handler handler;
    /**
     * Runs ControlsHideTask 4 seconds after the controls are shown by a tap; a repeat tap within 2
     * seconds cancels the pending task first.
     */
    public Handler controlsHandler;
    public Point displaySize;
    /**
     * Wall-clock time of ACTION_DOWN; a release under 150 ms later counts as a tap.
     */
    public long touchDownTime;
    public float upX;
    public float upY;
    public ImageView resizeButton;
    public ImageView lockButton;
    public ImageView nextButton;
    public ImageView repeatButton;
    public ImageView forwardButton;
    public ImageView rewindButton;
    public ImageView orientationButton;
    public ImageView popupButton;
    public ImageView muteButton;
    public ImageView pauseButton;
    public ImageView playButton;
    public ImageView previousButton;
    public ImageView unlockButton;
    /**
     * Horizontal offset from the down point, rounded up to a whole pixel; compared with deltaY to
     * tell a vertical drag from a horizontal one.
     */
    public long deltaX;
    public ImageView volumeCenterIcon;
    public long deltaY;
    public ImageView backButton;
    public Display display;
    public ImageView moreButton;
    public float downX;
    public float downY;
    /**
     * Database rows reloaded at the start of every saveProgress call.
     */
    public ArrayList<VideoItem> savedVideos;
    /**
     * Database rows loaded by checkResume to look up the current file's id.
     */
    public ArrayList<VideoItem> historyVideos;
    /**
     * Id of the database record for the current file, or 0 when none matched; getSavedPosition
     * reads the record with this id.
     */
    public int videoId;
    /**
     * Videos for the player's windows; window i is built from item i, so indices here and in the
     * player must stay in step.
     */
    public ArrayList<VideoItem> videoList;
    public boolean brightnessSide;
    public LinearLayout controlsLayout;
    public String tag = "zzz";
    /**
     * Last window handled by an automatic transition; -1 until the first one, so each new window
     * is checked against the auto-next setting only once.
     */
    public int lastWindowIndex = -1;
    /**
     * Focus value 1 is a gain: the player goes back to 1.0 and setPlayWhenReady(true) is called. Value -3 is a
     * duckable transient loss, and 0.2 is passed instead. A full (-1) or transient (-2) loss
     * pauses the player.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    if (HDMXPlayerPlayer.this.exoPlayer != null) {
                        HDMXPlayerPlayer.this.exoPlayer.setPlayWhenReady(false);
                    }
                    return;
                }
                // Ducking leaves playWhenReady untouched, so playback goes on at the lower volume.
                SimpleExoPlayer player = HDMXPlayerPlayer.this.exoPlayer;
                if (player != null) {
                    player.setVolume(0.2F);
                }
                return;
            }
            SimpleExoPlayer player = HDMXPlayerPlayer.this.exoPlayer;
            if (player != null) {
                // Regaining focus always sets full volume, which also undoes a mute set by the
                // mute button or by a volume gesture.
                player.setVolume(1.0F);
                HDMXPlayerPlayer.this.exoPlayer.setPlayWhenReady(true);
            }
        }
    };
    /**
     * Set by readIntent when the intent has no extras; makes resumePlayback use the position saved
     * under "video_current" once.
     */
    public boolean resumeLast = false;
    /**
     * When true, attachListeners drops the first character of the file name before building the
     * title, then clears the flag, so a later rebuild uses the plain name.
     */
    public boolean privateVideo = false;
    /**
     * elapsedRealtime of the last tap that toggled the controls; a new tap within 2 seconds
     * cancels any pending hide task before it toggles.
     */
    public long lastTapTime = 0L;
    /**
     * Cycles 1, 2, 3, 4 through the resize button's modes and is set back to 0 after mode 4.
     */
    public int resizeModeIndex = 0;
    /**
     * 1 when the probed frame is taller than wide, 0 otherwise, -1 before any probe has reported.
     */
    public int videoOrientation = -1;
    /**
     * Runs once a second only while getPlayWhenReady() holds and stops reposting as soon as it doesn't. The
     * player listener starts it again whenever the state reaches 3.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (HDMXPlayerPlayer.this.exoPlayer != null) {
                    if (HDMXPlayerPlayer.this.seekBar != null && HDMXPlayerPlayer.this.exoPlayer.getPlayWhenReady()) {
                        // Duration and position are both in milliseconds and come from the same
                        // player.
                        long duration = HDMXPlayerPlayer.this.exoPlayer.getDuration();
                        long position = HDMXPlayerPlayer.this.exoPlayer.getCurrentPosition();
                        PreferenceStore store = HDMXPlayerPlayer.this.preferenceStore;
                        (store.editor = (store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context)).edit())
                                .putLong("video_current", position);
                        store.editor.commit();
                        HDMXPlayerPlayer.this.positionText.setText(HDMXPlayerPlayer.this.formatTime(position));
                        HDMXPlayerPlayer.this.durationText.setText(HDMXPlayerPlayer.this.formatTime(duration));
                        // The seek bar's max is the duration in milliseconds, set when the player
                        // is ready, so the raw position fits its range.
                        HDMXPlayerPlayer.this.seekBar.setProgress((int) HDMXPlayerPlayer.this.exoPlayer.getCurrentPosition());
                        PreferenceStore store1 = HDMXPlayerPlayer.this.preferenceStore;
                        String total = HDMXPlayerPlayer.this.formatTime(duration);
                        (store1.editor = (store1.preferences = PreferenceManager.getDefaultSharedPreferences(store1.context)).edit())
                                .putString("video_total", total);
                        store1.editor.commit();
                        PreferenceStore store2 = HDMXPlayerPlayer.this.preferenceStore;
                        String current = HDMXPlayerPlayer.this.formatTime(position);
                        (store2.editor = (store2.preferences = PreferenceManager.getDefaultSharedPreferences(store2.context)).edit())
                                .putString("video_duration", current);
                        store2.editor.commit();
                        HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                        // Both values are cut to whole seconds first. Example: position 90,500 ms
                        // and duration 600,000 ms give 90 / 600 × 100 = 15.
                        activity.watchedPercent = (int) ((double) (int) (position / 1000L) / (int) (duration / 1000L) * 100.0);
                    }
                    if (HDMXPlayerPlayer.this.exoPlayer.getPlayWhenReady()) {
                        // The repost goes through the seek bar's handler; once playWhenReady is
                        // false no new run is scheduled, and onPlayerStateChanged posts a new one
                        // when the state is ready again.
                        HDMXPlayerPlayer.this.seekBar.postDelayed(HDMXPlayerPlayer.this.progressUpdater, 1000L);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorToast.show(HDMXPlayerPlayer.this, "Some Error Occurs 1");
            }
        }
    };
    /**
     * Mirrors the repeat button: true means the player is in REPEAT_MODE_ONE, false means
     * REPEAT_MODE_OFF.
     */
    public boolean repeating = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public SensorListener sensorListener = new SensorListener(this);

    /**
     * Stores the current Configuration.orientation so the orientation button can request the
     * opposite one.
     */
    public static void cacheOrientation(HDMXPlayerPlayer activity) {
        activity.currentOrientation = activity.getResources().getConfiguration().orientation;
    }

    /**
     * Picks where to resume by entry path, in this priority: the last session (position in
     * "video_current"), and then prev/next navigation, the popup, a list item or a single video,
     * each from the database record for videoId. seekAndPlay then starts playback and shows the
     * root layout that checkResume hid.
     */
    public final void resumePlayback() {
        try {
            int index;
            long position;
            if (resumeLast) {
                // Each flag is cleared as it is used, so the next call falls through to the later
                // branches.
                resumeLast = false;
                index = videoPosition;
                PreferenceStore store = preferenceStore;
                // videoPosition on this path came from "video_position" in readIntent, and the
                // position is the raw milliseconds progressUpdater last committed.
                position = (store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context)).getLong("video_current", 0L);
            } else if (navigated) {
                navigated = false;
                index = videoPosition;
                position = getSavedPosition();
            } else if (fromPopup) {
                fromPopup = false;
                index = videoPosition;
                position = getSavedPosition();
            } else if (!singleVideo) {
                if (videoList == null || videoList.isEmpty()) {
                    // With no list this returns before seekAndPlay, so the root layout hidden by
                    // checkResume stays invisible.
                    return;
                }
                index = videoPosition;
                // the video list's items carry position 0, so the record's is used
                position = getSavedPosition();
            } else {
                index = videoPosition;
                position = getSavedPosition();
            }
            seekAndPlay(index, position);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error));
        }
    }

    /**
     * Reapplies the brightness from the last gesture when the "remember_bright" preference is on;
     * an empty or malformed "last_bright" value changes nothing.
     */
    public final void restoreBrightness() {
        PreferenceStore store = preferenceStore;
        if ((store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context)).getBoolean("remember_bright", false)) {
            PreferenceStore store1 = preferenceStore;
            String lastBright = (store1.preferences = PreferenceManager.getDefaultSharedPreferences(store1.context)).getString("last_bright", "");
            try {
                // stored as "<change>//<start brightness>"
                String[] parts = lastBright.split(Pattern.quote("//"));
                // An empty stored string splits into a single part, so nothing is applied when no
                // gesture has been saved yet.
                if (parts.length == 2) {
                    float lastStart = Float.valueOf(parts[1]);
                    int lastChange = Integer.valueOf(parts[0]);
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    // Example: "30//120.0" gives (120 + 30) / 255 ≈ 0.59. At or above 1 the value
                    // is pinned to 1.0, and at or below 0 it becomes 0.01 rather than 0.
                    float brightness = (lastStart + lastChange) / 255.0F;
                    if (brightness >= 1.0F) {
                        attributes.screenBrightness = 1.0F;
                    } else if (brightness <= 0.0F) {
                        attributes.screenBrightness = 0.01F;
                    } else {
                        attributes.screenBrightness = brightness;
                    }
                    getWindow().setAttributes(attributes);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                ErrorToast.show(this, "some error occurs 3");
            }
        }
    }

    /**
     * Wraps one URI in a progressive media source with the default extractors and the default
     * load-error policy, reading through dataSourceFactory, so initFactories has to run first.
     */
    public final MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).createMediaSource(MediaItem.fromUri(uri));
    }

    public final void checkResume() {
        try {
            // Hidden here and shown again by seekAndPlay or by the start-from-beginning path; a
            // resume mode that matches none of the three known values returns while it is still
            // hidden.
            rootLayout.setVisibility(View.INVISIBLE);
            ArrayList<VideoItem> list = historyVideos = database.getAll();
            if (singleVideo) {
                // Single mode matches by videoUrl; list mode by the path at videoPosition. With an
                // empty list videoId keeps its old value.
                videoId = findVideoId(list, videoUrl);
            } else if (videoList != null && !videoList.isEmpty()) {
                String path = videoList.get(videoPosition).path;
                videoId = findVideoId(historyVideos, path);
            }
            if (videoId != 0) {
                // Example: a record with progress 40 and resume mode "resume" or "Ask" goes to
                // resumePlayback; progress 0 or 100 plays from the start of the window.
                savedProgress = database.get(videoId).progress;
            } else {
                savedProgress = 0L;
            }
            // a partly watched video either resumes or starts over, depending on the setting
            if (savedProgress > 0L && savedProgress < 100L) {
                // Mode "Ask" is handled like "resume" here: resumePlayback runs at once.
                if (!preferenceStore.getResumeMode().equalsIgnoreCase("start")) {
                    if (preferenceStore.getResumeMode().equalsIgnoreCase("resume") || preferenceStore.getResumeMode().equalsIgnoreCase("Ask")) {
                        resumePlayback();
                    }
                    return;
                }
                if (exoPlayer == null) {
                    return;
                }
                // C.TIME_UNSET seeks to the default start of window videoPosition.
                exoPlayer.seekTo(videoPosition, C.TIME_UNSET);
                exoPlayer.setPlayWhenReady(true);
            } else {
                exoPlayer.seekTo(videoPosition, C.TIME_UNSET);
                exoPlayer.setPlayWhenReady(true);
            }
            rootLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error));
        }
    }

    /**
     * Writes the current position and watchedPercent for the playing file through updateProgress,
     * keyed by path: in list mode the item at currentIndex, in single mode videoUrl.
     */
    public final void saveProgress() {
        try {
            savedVideos = database.getAll();
            VideoItem item = new VideoItem();
            PlaylistDatabase db;
            String path;
            long position;
            int percent;
            if (!singleVideo) {
                // Without a player or list there is nothing to save, and the method returns
                // quietly.
                if (exoPlayer == null || videoList == null || videoList.isEmpty()) {
                    return;
                }
                for (VideoItem saved : savedVideos) {
                    // Matching is by exact path string; a row with a null path is skipped.
                    if (saved.path == null || !saved.path.equals(videoList.get(currentIndex).path)) {
                        continue;
                    }
                    item.path = videoList.get(currentIndex).path;
                    item.position = exoPlayer.getCurrentPosition();
                    item.id = saved.id;
                    item.progress = watchedPercent;
                    break;
                }
                db = database;
                path = videoList.get(currentIndex).path;
                position = exoPlayer.getCurrentPosition();
                percent = watchedPercent;
            } else {
                // Clearing the flag sends later saves down the list branch, which still finds this
                // file because initPlayer put it into videoList as the only item.
                singleVideo = false;
                for (VideoItem saved : savedVideos) {
                    if (saved.path == null || !saved.path.equals(videoUrl)) {
                        continue;
                    }
                    item.path = videoUrl;
                    item.position = exoPlayer.getCurrentPosition();
                    item.id = saved.id;
                    item.progress = watchedPercent;
                    break;
                }
                db = database;
                path = videoUrl;
                position = exoPlayer.getCurrentPosition();
                percent = watchedPercent;
            }
            db.updateProgress(path, position, percent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, "Some Error Occurs 17");
        }
    }

    /**
     * Reads the stored millisecond position of the record checkResume found; videoId must already
     * be set.
     */
    public final long getSavedPosition() {
        return database.get(videoId).position;
    }

    /**
     * Width comes from Display.getSize and height from the resources' display metrics; gestures
     * use both.
     */
    public final void initDisplay() {
        display = getWindowManager().getDefaultDisplay();
        Point point = displaySize = new Point();
        display.getSize(point);
        Point size = displaySize;
        screenWidth = size.x;
        int height = size.y;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
    }

    /**
     * Sets up single or list mode from the intent. An ACTION_VIEW with a video/ MIME type becomes
     * single mode with the resolved path; other intents are routed by the "FROM" extra; an intent
     * without extras continues the last list from preferences.
     */
    public final void readIntent() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            Uri data = intent.getData();
            // An ACTION_VIEW with a non-video type sets nothing, so videoList stays the empty list
            // from initData and initPlayer returns without building a player.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (Intent.ACTION_VIEW.equals(action) && type.startsWith("video/")) {
                    try {
                        intentPath = PlayerHelper.getPath(this, data);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    if (intentPath != null) {
                        singleVideo = true;
                        videoUrl = intentPath;
                    }
                }
            } else {
                if (getIntent().getExtras() != null) {
                    String from = getIntent().getStringExtra("FROM");
                    if (from != null && from.equalsIgnoreCase("videoList")) {
                        privateVideo = false;
                        // Example: FROM "videoList" with video_position 3 sets both videoPosition
                        // and currentIndex to 3 and takes the list from the "video_list" extra.
                        videoPosition = getIntent().getIntExtra("video_position", 0);
                        videoList = getIntent().getParcelableArrayListExtra("video_list");
                        currentIndex = videoPosition;
                        return;
                    }
                    if (from != null && from.equalsIgnoreCase("popUp")) {
                        fromPopup = true;
                        privateVideo = false;
                        // The popUp entry reuses the list stored by saveVideoList and the window
                        // index passed back under "video_position_service".
                        videoList = preferenceStore.getVideoList();
                        videoPosition = getIntent().getIntExtra("video_position_service", 0);
                        return;
                    }
                    if (from != null && from.equalsIgnoreCase("main_search")) {
                        singleVideo = true;
                        privateVideo = false;
                        videoUrl = getIntent().getStringExtra("video_url_search");
                        return;
                    }
                    if (from != null && from.equalsIgnoreCase("RPF")) {
                        singleVideo = true;
                        privateVideo = false;
                        videoUrl = getIntent().getStringExtra("RPF_PATH");
                        return;
                    }
                    if (from != null && from.equalsIgnoreCase("private_list")) {
                        privateVideo = true;
                        videoPosition = getIntent().getIntExtra("video_position_private", 0);
                        videoList = getIntent().getParcelableArrayListExtra("video_list_private");
                        currentIndex = videoPosition;
                        return;
                    }
                    // An unrecognised FROM value only shows a toast; no mode is set.
                    ErrorToast.show(this, getString(R.string.some_error) + "9");
                    return;
                }
                // no extras: continue with the last played list
                resumeLast = true;
                PreferenceStore store = preferenceStore;
                // The last window index saved by onPlayerStateChanged under "video_position".
                videoPosition = (store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context)).getInt("video_position", 0);
                videoList = preferenceStore.getVideoList();
                PreferenceStore store1 = preferenceStore;
                (store1.preferences = PreferenceManager.getDefaultSharedPreferences(store1.context)).getLong("video_current", 0L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, "Some Error Occurs 10");
        }
    }

    /**
     * Goes back as usual (closing the equalizer first when it is open), then saves the progress.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed only starts finishing (or pops the equalizer); onPause, which
        // releases the player, runs later, so the player can still be read here.
        saveProgress();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hdmxplayeractivity_player);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
            try {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Order matters: views must exist before listeners, and initData creates the
            // preference store that restoreBrightness and readIntent read.
            initDisplay();
            findViews();
            initData();
            restoreBrightness();
            if (autoOrientation) {
                orientationButton.setVisibility(View.GONE);
            }
            // Seeds the slider with the raw system setting; the player is not built here but in
            // onStart or onResume.
            brightnessSlider.setProgress(systemBrightness);
            readIntent();
            setupListeners();
            try {
                SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null) {
                    // The accelerometer listener runs at game rate until onDestroy unregisters it.
                    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorToast.show(this, getString(R.string.some_error));
            }
            // Cleared restore state makes the first initPlayer go through checkResume instead of
            // restoring a window.
            playWhenReady = true;
            resumeWindow = -1;
            resumePosition = C.TIME_UNSET;
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, "Some Error Occurs 2");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // action_audio opens the equalizer, action_others requests the floating player,
        // action_share sends the current file; other items return false so the menu handles them.
        int itemId = item.getItemId();
        if (itemId != R.id.action_audio) {
            if (itemId != R.id.action_others) {
                if (itemId != R.id.action_share) {
                    return false;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(videoList.get(exoPlayer.getCurrentWindowIndex()).path)));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorToast.show(this, getString(R.string.some_error) + "12");
                }
                return true;
            }
            requestPopupPlayer();
            return true;
        }
        // audioSessionId is read from the player here; the analytics listener in attachListeners
        // reports only later changes of the session.
        try {
            // A null player throws here and lands in the outer catch, which shows a toast.
            audioSessionId = exoPlayer.getAudioSessionId();
            try {
                // shows the equalizer over the player
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                EqualizerFragment.Builder builder = EqualizerFragment.newBuilder();
                builder.setAccentColor(Color.parseColor("#4caf50"));
                builder.setAudioSessionId(audioSessionId);
                Bundle bundle = new Bundle();
                EqualizerFragment equalizer = builder.build();
                equalizer.setArguments(bundle);
                // The equalizer is added over the player root layout; its back-stack entry lets
                // the back key remove it before the activity itself is closed.
                transaction.add(R.id.rl_player_root, equalizer);
                // If adding to the back stack is not allowed, the thrown exception is caught just
                // below and only a toast is shown.
                if (!transaction.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.addToBackStack("equalizer");
                transaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorToast.show(this, "Some error occurs 14");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error) + " 15");
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            // getAction() is compared unmasked, so secondary-pointer events match none of the
            // three branches and only return true.
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        deltaX = (long) Math.ceil(event.getX() - downX);
                        deltaY = (long) Math.ceil(event.getY() - downY);
                        float distanceY = y - gestureStartY;
                        float absX = Math.abs(x - gestureStartX);
                        float absY = Math.abs(distanceY);
                        // a short vertical drag starts a brightness (left half) or volume (right half) gesture
                        if (!adjustingVolume && !adjustingBrightness && !(absX > 80.0F) && absY <= 80.0F && Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (brightnessSide) {
                                adjustingBrightness = true;
                                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                                // A negative screenBrightness means the window follows the system,
                                // so the system value (0–255) is the starting point; otherwise the
                                // window override is scaled up to 0–255.
                                if (attributes.screenBrightness < 0.0F) {
                                    try {
                                        startBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                    } catch (Settings.SettingNotFoundException ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    startBrightness = attributes.screenBrightness * 255.0F;
                                }
                            } else if (volumeSide) {
                                adjustingVolume = true;
                                // Stream volume is in device steps, not percent.
                                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                        int volumePercent = 100;
                        if (adjustingBrightness) {
                            // Screen y grows downward, so the sign is flipped to make an upward
                            // drag positive.
                            distanceY = -distanceY;
                            // A full-height drag changes brightness by three times 255. Example:
                            // screenHeight 2000 and a 500 px upward drag give 500 × 255 × 3 / 2000
                            // = 191; from 60 that is 251 / 255 ≈ 0.98.
                            int change = (int) (distanceY * 255.0F * 3.0F / screenHeight);
                            WindowManager.LayoutParams attributes = getWindow().getAttributes();
                            float changeValue = change;
                            if ((startBrightness + changeValue) / 255.0F >= 1.0F) {
                                attributes.screenBrightness = 1.0F;
                            } else if ((startBrightness + changeValue) / 255.0F <= 0.0F) {
                                attributes.screenBrightness = 0.01F;
                            } else {
                                attributes.screenBrightness = (startBrightness + changeValue) / 255.0F;
                            }
                            PreferenceStore store = preferenceStore;
                            // Stored as "<change>//<start>", for example "191//60.0", which
                            // restoreBrightness reads back.
                            String lastBright = String.valueOf(change) + "//" + startBrightness;
                            (store.editor = (store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context)).edit())
                                    .putString("last_bright", lastBright);
                            store.editor.apply();
                            brightnessSliderContainer.setVisibility(View.VISIBLE);
                            brightnessCenterLayout.setVisibility(View.VISIBLE);
                            getWindow().setAttributes(attributes);
                            float startPercent = startBrightness * 100.0F / 255.0F;
                            // Example: start 60 gives 23.5 %, plus 500 × 3 × 100 / 2000 = 75, so
                            // 98.5 shown as 98; the slider is kept within 1 to 100.
                            int percent = (int) (distanceY * 3.0F * 100.0F / screenHeight + startPercent);
                            if (percent > 100) {
                                percent = 100;
                            } else if (percent < 1) {
                                percent = 1;
                            }
                            brightnessSlider.setProgress(percent);
                            brightnessPercentText.setText(MessageFormat.format(" {0}", Integer.valueOf(percent)));
                        }
                        if (adjustingVolume) {
                            volumeCenterLayout.setVisibility(View.VISIBLE);
                            float upward = -distanceY;
                            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // The step offset is truncated toward zero and not clamped here.
                            // Example: 15 steps, a 500 px upward drag on 2000 px: 15 × 500 × 3 /
                            // 2000 = 11.25 → 11, so from 4 the stream is set to 15. Flags 0 means
                            // no system volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + (int) (streamMaxVolume * upward * 3.0F / screenHeight), 0);
                            // The step-to-percent division is integer before the float conversion:
                            // 4 × 100 / 15 = 26.
                            float startPercent = startVolume * 100 / streamMaxVolume;
                            int percent = (int) (upward * 3.0F * 100.0F / screenHeight + startPercent);
                            volumeContainer.setVisibility(View.VISIBLE);
                            // Above 100 the percent stays at the initial 100 and below 0 it
                            // becomes 0, so the player volume always stays within 0.0 to 1.0.
                            if (percent <= 100) {
                                if (percent < 0) {
                                    volumePercent = 0;
                                } else {
                                    volumePercent = percent;
                                }
                            }
                            // A gesture that ends at 0 % sets the mute icon and a player volume of
                            // 0, which the mute button then treats as muted.
                            if (volumePercent < 1) {
                                volumeCenterIcon.setImageResource(R.drawable.ic_volume_mute);
                                muteButton.setImageDrawable(getDrawable(R.drawable.cia_mute));
                                volumeCenterText.setVisibility(View.GONE);
                            } else if (volumePercent >= 1) {
                                volumeCenterIcon.setImageResource(R.drawable.ic_volume);
                                muteButton.setImageDrawable(getDrawable(R.drawable.cia_unmute));
                                volumeCenterText.setVisibility(View.VISIBLE);
                            }
                            exoPlayer.setVolume(volumePercent / 100.0F);
                            volumeCenterText.setText(MessageFormat.format(" {0}", Integer.valueOf(volumePercent)));
                            volumeProgress.setProgress(volumePercent);
                        }
                    }
                } else {
                    // Release: overlays are hidden, then the motion is treated as a tap or a
                    // horizontal swipe, judged by its distance from the down point.
                    upX = event.getX();
                    float releaseY = upY = event.getY();
                    float swipeX = downX - upX;
                    float swipeY = downY - releaseY;
                    // Press length uses wall-clock time at down and up; a long vertical hold does
                    // nothing on release.
                    long pressDuration = Calendar.getInstance().getTimeInMillis() - touchDownTime;
                    brightnessSliderContainer.setVisibility(View.GONE);
                    brightnessCenterLayout.setVisibility(View.GONE);
                    volumeCenterLayout.setVisibility(View.GONE);
                    volumeContainer.setVisibility(View.GONE);
                    if (Math.abs(swipeX) <= Math.abs(swipeY)) {
                        // a short tap toggles the controls
                        if (pressDuration < 150L) {
                            // Both branches toggle the controls the same way; a tap within 2
                            // seconds of the previous one also cancels the pending hide task
                            // first.
                            if (SystemClock.elapsedRealtime() - lastTapTime < 2000L) {
                                if (controlsHandler != null) {
                                    controlsHandler.removeCallbacksAndMessages(null);
                                }
                                if (!controlsVisible()) {
                                    if (!locked) {
                                        controlsLayout.setVisibility(View.VISIBLE);
                                        topBar.setVisibility(View.VISIBLE);
                                        muteButton.setVisibility(View.VISIBLE);
                                        repeatButton.setVisibility(View.VISIBLE);
                                        popupButton.setVisibility(View.VISIBLE);
                                        if (!autoOrientation) {
                                            orientationButton.setVisibility(View.VISIBLE);
                                        }
                                        controlsHandler.postDelayed(new ControlsHideTask(this), 4000L);
                                    }
                                } else {
                                    controlsLayout.setVisibility(View.GONE);
                                    topBar.setVisibility(View.GONE);
                                    orientationButton.setVisibility(View.GONE);
                                    popupButton.setVisibility(View.GONE);
                                    muteButton.setVisibility(View.GONE);
                                    repeatButton.setVisibility(View.GONE);
                                }
                            } else if (!controlsVisible()) {
                                if (!locked) {
                                    controlsLayout.setVisibility(View.VISIBLE);
                                    topBar.setVisibility(View.VISIBLE);
                                    muteButton.setVisibility(View.VISIBLE);
                                    repeatButton.setVisibility(View.VISIBLE);
                                    popupButton.setVisibility(View.VISIBLE);
                                    if (!autoOrientation) {
                                        orientationButton.setVisibility(View.VISIBLE);
                                    }
                                    controlsHandler.postDelayed(new ControlsHideTask(this), 4000L);
                                }
                            } else {
                                controlsLayout.setVisibility(View.GONE);
                                topBar.setVisibility(View.GONE);
                                orientationButton.setVisibility(View.GONE);
                                muteButton.setVisibility(View.GONE);
                                repeatButton.setVisibility(View.GONE);
                                popupButton.setVisibility(View.GONE);
                            }
                            lastTapTime = SystemClock.elapsedRealtime();
                        }
                    } else if (Math.abs(swipeX) > 160.0F) {
                        // a horizontal swipe seeks 7 seconds back or forward
                        if (swipeX >= 0.0F && swipeX > 0.0F) {
                            SimpleExoPlayer player = exoPlayer;
                            if (player != null) {
                                int target = (int) player.getCurrentPosition() - 7000;
                                if (target >= 0) {
                                    exoPlayer.seekTo(target);
                                }
                            }
                        } else {
                            SimpleExoPlayer player = exoPlayer;
                            if (player != null) {
                                // A rightward swipe goes forward 7 seconds, but only when the
                                // target is not past getDuration().
                                long target = (int) player.getCurrentPosition() + 7000;
                                if (target <= exoPlayer.getDuration()) {
                                    exoPlayer.seekTo(target);
                                }
                            }
                        }
                    }
                }
            } else {
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                downX = event.getX();
                downY = event.getY();
                gestureStartX = x;
                gestureStartY = y;
                adjustingVolume = false;
                adjustingBrightness = false;
                // Example with width 1080: x = 540 counts as the brightness side and anything past
                // 540 as the volume side.
                if (event.getX() >= screenWidth / 2 && event.getX() > screenWidth / 2) {
                    brightnessSide = false;
                    volumeSide = true;
                } else {
                    brightnessSide = true;
                    volumeSide = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, "Some Error Occurs 11");
        }
        // Always returns true, so the player view consumes every touch it gets.
        return true;
    }

    /**
     * Builds a fresh player for the current mode and prepares it. The caller owns the order:
     * onStart or onResume call it after readIntent, and releasePlayer must have nulled the old
     * player.
     */
    public final void initPlayer() {
        try {
            if (singleVideo) {
                initFactories();
                if (videoUrl == null) {
                    return;
                }
                // Probes the frame size synchronously with a MediaPlayer before the ExoPlayer is
                // created.
                detectVideoOrientation(videoUrl);
                MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
                exoPlayer = PlayerHelper.newPlayer(this, trackSelector);
                playerView.setPlayer(exoPlayer);
                VideoItem item = new VideoItem();
                item.path = videoUrl;
                item.location = videoUrl;
                // Appended and saved so that startFloatingPlayer, share, and the popUp and
                // no-extras paths of readIntent can reach this file through videoList and the
                // store.
                // Cleared first, so a rebuild after a pause does not add it twice.
                videoList.clear();
                videoList.add(item);
                preferenceStore.saveVideoList(videoList);
                // resetPosition true, resetState false; checkResume then picks the start point.
                // This path always goes through checkResume, even when a saved window exists.
                exoPlayer.prepare(mediaSource, true, false);
                checkResume();
            } else {
                if (videoList == null || videoList.isEmpty()) {
                    return;
                }
                // Unsupported items are dropped before the sources are built, so source index i
                // matches videoList item i and videoPosition still points at the same video.
                removeUnsupported();
                initFactories();
                int size = videoList.size();
                MediaSource[] mediaSources = new MediaSource[size];
                // The cleaned list is stored, so the popUp and no-extras entries of readIntent
                // find the same indices later.
                preferenceStore.saveVideoList(videoList);
                // videoPosition must be within the list; otherwise get throws and the catch shows
                // a toast without building a player.
                detectVideoOrientation(videoList.get(videoPosition).path);
                for (int i = 0; i < videoList.size(); i++) {
                    mediaSources[i] = buildMediaSource(Uri.parse(videoList.get(i).path));
                }
                MediaSource mediaSource;
                // A lone source is used as is; two or more are combined with ConcatenatingMediaSource.
                if (size == 1) {
                    mediaSource = mediaSources[0];
                } else {
                    mediaSource = new ConcatenatingMediaSource(mediaSources);
                }
                exoPlayer = PlayerHelper.newPlayer(this, trackSelector);
                playerView.setPlayer(exoPlayer);
                // restore the state saved when the player was released
                if (resumeWindow != -1) {
                    // The seek is issued before prepare with resetPosition false, so playback
                    // comes back at the saved window and millisecond position.
                    exoPlayer.seekTo(resumeWindow, resumePosition);
                    exoPlayer.prepare(mediaSource, false, false);
                    exoPlayer.setPlayWhenReady(playWhenReady);
                    attachListeners();
                    return;
                }
                exoPlayer.prepare(mediaSource, false, false);
                checkResume();
            }
            attachListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, "Some Error Occurs 6");
        }
    }

    /**
     * Sets the title from the current file and attaches the player event and analytics listeners;
     * it returns silently when there is no player.
     */
    public final void attachListeners() {
        try {
            if (exoPlayer != null) {
                String title;
                if (singleVideo) {
                    String name = new File(videoUrl).getName();
                    // The title is the file name up to its first dot. Example: "clip.part1.mp4"
                    // gives "clip".
                    title = name.substring(0, name.indexOf("."));
                } else if (privateVideo) {
                    privateVideo = false;
                    // The first character is dropped first, so "_clip.mp4" gives "clip".
                    String name = new File(videoList.get(exoPlayer.getCurrentWindowIndex()).path).getName().substring(1);
                    title = name.substring(0, name.indexOf("."));
                } else {
                    String name = new File(videoList.get(exoPlayer.getCurrentWindowIndex()).path).getName();
                    title = name.substring(0, name.indexOf("."));
                }
                titleText.setText(title);
                Player.EventListener eventListener = new Player.EventListener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                        // Clearing the restore state makes the next initPlayer go through
                        // checkResume instead of the failed window.
                        activity.playWhenReady = true;
                        activity.resumeWindow = -1;
                        activity.resumePosition = C.TIME_UNSET;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Can't play this video");
                        // The non-cancelable dialog's only button is handled by DialogOkListener
                        // with this activity.
                        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>"), new DialogOkListener(activity));
                        (activity.errorDialog = builder.create()).setCancelable(false);
                        activity.errorDialog.show();
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        int windowIndex = HDMXPlayerPlayer.this.exoPlayer.getCurrentWindowIndex();
                        // Only automatic advances to the next window are handled; seeks and other
                        // discontinuities are ignored here.
                        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                            HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                            // previous and next step from videoPosition, so it follows the advance
                            activity.videoPosition = windowIndex;
                            if (windowIndex != activity.lastWindowIndex) {
                                PreferenceStore store = activity.preferenceStore;
                                // With the "next_auto_setting" preference off (it defaults to on),
                                // reaching a new window closes the player instead of playing on.
                                if (!(store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context))
                                        .getBoolean("next_auto_setting", true)) {
                                    HDMXPlayerPlayer.this.finish();
                                }
                                HDMXPlayerPlayer.this.lastWindowIndex = windowIndex;
                            }
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                        // Each state change saves the current window under "video_position" and
                        // the playing path as the last video, both used when the app is reopened
                        // without extras.
                        activity.currentIndex = activity.exoPlayer.getCurrentWindowIndex();
                        PreferenceStore store = activity.preferenceStore;
                        int index = activity.currentIndex;
                        (store.editor = (store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context)).edit())
                                .putInt("video_position", index);
                        store.editor.commit();
                        if (activity.singleVideo) {
                            activity.preferenceStore.setLastVideo(activity.videoUrl);
                        } else {
                            ArrayList<VideoItem> list = activity.videoList;
                            if (list != null && !list.isEmpty()) {
                                activity.preferenceStore.setLastVideo(activity.videoList.get(activity.currentIndex).path);
                            }
                        }
                        if (playbackState != Player.STATE_READY) {
                            if (playbackState != Player.STATE_ENDED) {
                                return;
                            }
                            // Reaching the end of the last window (or of the only source) closes
                            // the activity.
                            HDMXPlayerPlayer.this.finish();
                            HDMXPlayerPlayer.this.loadingProgress.setVisibility(View.GONE);
                            return;
                        }
                        HDMXPlayerPlayer.this.loadingProgress.setVisibility(View.GONE);
                        // The seek bar max is getDuration() cast to int, so its units match the getCurrentPosition() values
                        // that progressUpdater sets and the seek listener sends back.
                        activity.seekBar.setMax((int) activity.exoPlayer.getDuration());
                        // Restarts the once-a-second progress updates each time the player becomes
                        // ready.
                        activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {}

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters parameters) {}

                    @Override
                    public void onLoadingChanged(boolean isLoading) {}

                    @Override
                    public void onSeekProcessed() {}

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {}
                };
                exoPlayer.addListener(eventListener);
                AnalyticsListener analyticsListener = new AnalyticsListener() {
                    @Override
                    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int sessionId) {
                        // Keeps audioSessionId current for the next time the equalizer is opened.
                        HDMXPlayerPlayer.this.audioSessionId = sessionId;
                    }
                };
                exoPlayer.addAnalyticsListener(analyticsListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error) + "8");
        }
    }

    /**
     * Passes the current item, getCurrentPosition() and the window index to the service, then finishes so only the
     * floating player keeps going.
     */
    public final void startFloatingPlayer() {
        try {
            Intent intent = new Intent(this, HDMXPlayerFloatingService.class);
            // In single mode this still reads videoList, which initPlayer filled with the one
            // file.
            intent.putExtra("video_url", videoList.get(exoPlayer.getCurrentWindowIndex()).path);
            intent.putExtra("video_duration", exoPlayer.getCurrentPosition());
            intent.putExtra("v_position", exoPlayer.getCurrentWindowIndex());
            startService(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error) + "13");
        }
    }

    /**
     * Captures the play state, window and position for initPlayer to restore, then frees the
     * player; a second call does nothing because the field is already null.
     */
    public final void releasePlayer() {
        SimpleExoPlayer player = exoPlayer;
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            resumeWindow = exoPlayer.getCurrentWindowIndex();
            SimpleExoPlayer current = exoPlayer;
            Timeline timeline = current.getCurrentTimeline();
            // The position is clamped to at least 0 and kept only when the timeline has the window
            // and it can be seeked; otherwise C.TIME_UNSET lets a restore start at the window's
            // default position.
            resumePosition = !timeline.isEmpty() && timeline.getWindow(current.getCurrentWindowIndex(), new Timeline.Window()).isSeekable ? Math.max(0L, exoPlayer.getCurrentPosition()) : C.TIME_UNSET;
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Drops items whose viewType is 2 or 3 when the list holds more than one item, keeping
     * videoPosition on the same video. Example: [A, B(2), C] with videoPosition 2 becomes [A, C]
     * with videoPosition 1.
     */
    public final void removeUnsupported() {
        try {
            if (this.videoList != null && this.videoList.size() > 1) {
                for (int i = 0; i < this.videoList.size(); i++) {
                    if (this.videoList.get(i).viewType == 2) {
                        this.videoList.remove(i);
                        // an item removed before the chosen one moves it down a slot
                        if (i < this.videoPosition) {
                            this.videoPosition--;
                        }
                        // Stepping back re-checks the item that moved into slot i. If the selected
                        // item itself is removed, videoPosition keeps its value and now points at
                        // the item after it.
                        i--;
                    } else if (this.videoList.get(i).viewType == 3) {
                        this.videoList.remove(i);
                        if (i < this.videoPosition) {
                            this.videoPosition--;
                        }
                        i--;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Some error occurs remove", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the id of the first item whose path equals the given path, or 0 when none does,
     * which callers read as no record.
     */
    public int findVideoId(ArrayList<VideoItem> list, String path) {
        for (VideoItem item : list) {
            if (item.path.equals(path)) {
                return item.id;
            }
        }
        return 0;
    }

    /**
     * Static wrapper used by the popup button's listener.
     */
    public static void launchFloatingPlayer(HDMXPlayerPlayer activity) {
        activity.requestPopupPlayer();
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05"; 65,000 ms
     * gives "1:05". Only the seconds are zero-padded, and the hour part appears only from one hour
     * on.
     */
    public String formatTime(long millis) {
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Shows the root layout that checkResume hid, once playback has been started.
     */
    public final void seekAndPlay(int index, long position) {
        exoPlayer.seekTo(index, position);
        exoPlayer.setPlayWhenReady(true);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares a separate MediaPlayer on the calling thread just to learn the frame size. With the
     * "landscape" setting, the activity turns to match the video's shape; "automatic" only sets
     * autoOrientation. A failure during setup leaves videoOrientation at its previous value.
     * The MediaPlayer is released once it has reported the size, or when setup fails.
     */
    public void detectVideoOrientation(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // A square frame counts as landscape (0).
                    if (width < height) {
                        HDMXPlayerPlayer.this.videoOrientation = 1;
                    } else {
                        HDMXPlayerPlayer.this.videoOrientation = 0;
                    }
                    HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                    PreferenceStore store = activity.preferenceStore;
                    if ((activity.screenSetting = (store.preferences = PreferenceManager.getDefaultSharedPreferences(store.context))
                            .getString("screen", "landscape")).equalsIgnoreCase("automatic")) {
                        activity.autoOrientation = true;
                    } else if (activity.screenSetting.equalsIgnoreCase("landscape")) {
                        int orientation = activity.videoOrientation;
                        if (orientation == 1) {
                            Log.d(activity.tag, "getOrientationFromShared: por" + activity.videoOrientation);
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (orientation == 0) {
                            Log.d(activity.tag, "getOrientationFromShared: " + activity.videoOrientation);
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                    mp.release();
                }
            });
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException ex) {
            ex.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * True only when controlsLayout, topBar and orientationButton are all VISIBLE; with
     * autoOrientation, which keeps orientationButton hidden, only the first two count.
     */
    public final boolean controlsVisible() {
        return (controlsLayout.getVisibility() != View.GONE || topBar.getVisibility() != View.GONE || orientationButton.getVisibility() != View.GONE)
                && controlsLayout.getVisibility() == View.VISIBLE && topBar.getVisibility() == View.VISIBLE && (autoOrientation || orientationButton.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 2084 is the code requestPopupPlayer uses for the overlay permission screen.
        if (requestCode != 2084) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else if (resultCode == RESULT_OK) {
            startFloatingPlayer();
        }
    }

    /**
     * Handles the resume dialog by view id. Resume goes through resumePlayback, start seeks to the
     * window's default start, and the checkbox sets rememberResumeChoice.
     */
    public void onClicked(View view) {
        try {
            if (view.getId() == R.id.tv_res_resume_dialog) {
                if (rememberResumeChoice) {
                    preferenceStore.setResumeMode("resume");
                }
                resumePlayback();
            } else if (view.getId() == R.id.tv_start_resume_dialog) {
                if (rememberResumeChoice) {
                    preferenceStore.setResumeMode("start");
                }
                // C.TIME_UNSET starts the selected window from its default position, the same as
                // the "start" resume mode.
                seekAndPlay(videoPosition, C.TIME_UNSET);
            } else if (view.getId() == R.id.cb_resume_dialog) {
                if (((CheckBox) view).isChecked()) {
                    rememberResumeChoice = true;
                } else {
                    rememberResumeChoice = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error) + "16");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Usually a no-op because onPause or onStop already released the player; the sensor
        // listener and audio focus are given up here.
        releasePlayer();
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on every pause saves the state that initPlayer restores when the activity
        // comes back.
        releasePlayer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // With Util.SDK_INT at 23 or below, the player is built here on every resume. Above 23, onStart
        // builds it and this only rebuilds after onPause has released it.
        if (Util.SDK_INT <= 23 || exoPlayer == null) {
            initPlayer();
        }
        // On return from the overlay settings screen, a granted permission starts the floating
        // player at once; otherwise a toast says it was not granted.
        if (overlayPermissionRequested) {
            overlayPermissionRequested = false;
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
            } else {
                startFloatingPlayer();
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player is built on start so it exists while the window is visible;
        // onResume then finds it and skips the rebuild.
        if (Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Each call posts its own hide one second later, so rapid clicks queue several hides and the
     * label vanishes one second after the first of them.
     */
    public final void hideScaleTextDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HDMXPlayerPlayer.this.screenScaleText.setVisibility(View.GONE);
            }
        }, 1000L);
    }

    public final void setupListeners() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the icons to the playing state first, even when there is no player to
                // start.
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                activity.pauseButton.setVisibility(View.VISIBLE);
                activity.playButton.setVisibility(View.GONE);
                SimpleExoPlayer player = activity.exoPlayer;
                if (player != null && !player.getPlayWhenReady()) {
                    activity.exoPlayer.setPlayWhenReady(true);
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                activity.pauseButton.setVisibility(View.VISIBLE);
                activity.playButton.setVisibility(View.GONE);
                // Only moves back when a previous item exists. The current item's progress is
                // saved first, the player is paused on the new window, and navigated makes
                // resumePlayback use that item's stored position.
                if (activity.exoPlayer != null && activity.videoPosition > 0) {
                    activity.saveProgress();
                    activity.navigated = true;
                    activity.exoPlayer.seekTo(activity.videoPosition - 1, C.TIME_UNSET);
                    activity.exoPlayer.setPlayWhenReady(false);
                    activity.videoPosition--;
                    activity.checkResume();
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                activity.pauseButton.setVisibility(View.GONE);
                activity.playButton.setVisibility(View.VISIBLE);
                SimpleExoPlayer player = activity.exoPlayer;
                if (player != null && player.getPlayWhenReady()) {
                    activity.exoPlayer.setPlayWhenReady(false);
                    // Only pending messages on the general handler are cleared; the progress
                    // updater stops by itself once playWhenReady is false.
                    Handler handler = activity.handler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                activity.pauseButton.setVisibility(View.VISIBLE);
                activity.playButton.setVisibility(View.GONE);
                ArrayList<VideoItem> list = activity.videoList;
                // Moves forward only when a following item exists, with the same save, pause and
                // checkResume steps as the previous button.
                if (list != null && activity.exoPlayer != null && activity.videoPosition < list.size() - 1) {
                    activity.saveProgress();
                    activity.navigated = true;
                    activity.exoPlayer.seekTo(activity.videoPosition + 1, C.TIME_UNSET);
                    activity.exoPlayer.setPlayWhenReady(false);
                    activity.videoPosition++;
                    activity.checkResume();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                SimpleExoPlayer player = activity.exoPlayer;
                if (player != null) {
                    // Jumps 10 s. A target past getDuration() or before 0 is skipped, not clamped.
                    long target = (int) player.getCurrentPosition() + 10000;
                    if (target <= activity.exoPlayer.getDuration()) {
                        activity.exoPlayer.seekTo(target);
                    }
                }
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                SimpleExoPlayer player = activity.exoPlayer;
                if (player != null) {
                    // Jumps back 10 seconds; a target below 0 is skipped, so at 4,000 ms nothing
                    // happens.
                    int target = (int) player.getCurrentPosition() - 10000;
                    if (target >= 0) {
                        activity.exoPlayer.seekTo(target);
                    }
                }
            }
        });
        resizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                // Trace from 0: clicks give FILL (1), FIXED_HEIGHT labelled crop (2), ZOOM
                // labelled stretch (3), then FIXED_WIDTH labelled fit (4), which resets the index
                // so the next click is FILL again.
                int mode = activity.resizeModeIndex + 1;
                activity.resizeModeIndex = mode;
                TextView scaleText;
                int textId;
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode != 3) {
                            if (mode != 4) {
                                // The last branch, plain FIT, runs only when the index was already
                                // above 3 before the click.
                                try {
                                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                    activity.screenScaleText.setVisibility(View.VISIBLE);
                                    activity.screenScaleText.setText(R.string.scale_FIT);
                                    activity.hideScaleTextDelayed();
                                    activity.resizeModeIndex = 0;
                                    return;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ErrorToast.show(activity, "Some Error Occurs 5");
                                    return;
                                }
                            }
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                            activity.screenScaleText.setVisibility(View.VISIBLE);
                            activity.screenScaleText.setText(R.string.scale_FIT);
                            activity.hideScaleTextDelayed();
                            activity.resizeModeIndex = 0;
                            return;
                        }
                        activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        // also switch the video renderers' scaling mode
                        activity.exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                        activity.screenScaleText.setVisibility(View.VISIBLE);
                        scaleText = activity.screenScaleText;
                        textId = R.string.scale_stretch;
                    } else {
                        activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                        activity.screenScaleText.setVisibility(View.VISIBLE);
                        scaleText = activity.screenScaleText;
                        textId = R.string.scale_crop;
                    }
                } else {
                    activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    activity.screenScaleText.setVisibility(View.VISIBLE);
                    scaleText = activity.screenScaleText;
                    textId = R.string.scale_fill;
                }
                scaleText.setText(textId);
                activity.hideScaleTextDelayed();
            }
        });
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the overlay permission when needed, then starts the floating player;
                // menuOpen is reset after the request.
                HDMXPlayerPlayer.launchFloatingPlayer(HDMXPlayerPlayer.this);
                HDMXPlayerPlayer.this.menuOpen = false;
            }
        });
        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer.cacheOrientation(HDMXPlayerPlayer.this);
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                activity.orientationChanged = true;
                int orientation = activity.currentOrientation;
                // Requests the opposite of the cached orientation; an undefined orientation value
                // leaves the screen as it is.
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        return;
                    }
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleExoPlayer player = HDMXPlayerPlayer.this.exoPlayer;
                HDMXPlayerPlayer activity;
                ImageView button;
                int drawableId;
                // When getVolume() is 0, the player is set back to 1.0; any other value is treated as
                // unmuted and replaced with 0.
                if (player.getVolume() == 0.0F) {
                    player.setVolume(1.0F);
                    activity = HDMXPlayerPlayer.this;
                    button = activity.muteButton;
                    drawableId = R.drawable.cia_unmute;
                } else {
                    player.setVolume(0.0F);
                    activity = HDMXPlayerPlayer.this;
                    button = activity.muteButton;
                    drawableId = R.drawable.cia_mute;
                }
                button.setImageDrawable(activity.getDrawable(drawableId));
            }
        });
        // Progress values are milliseconds because the max was set to the duration, so they go
        // straight into seekTo; changes made by progressUpdater itself are ignored by the fromUser
        // check.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    Player player = HDMXPlayerPlayer.this.exoPlayer;
                    if (player != null) {
                        player.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        // All other touches on the video go to onTouch for gestures and taps.
        playerView.setOnTouchListener(this);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer.this.unlockButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                // Locking hides every control and sets the flag that makes taps leave them hidden;
                // only unlockButton stays usable.
                activity.locked = true;
                activity.topBar.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.controlsLayout.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.lockButton.setImageResource(R.drawable.ic_lock);
                HDMXPlayerPlayer.this.orientationButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.muteButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.repeatButton.setVisibility(View.GONE);
                HDMXPlayerPlayer.this.popupButton.setVisibility(View.GONE);
            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer.this.unlockButton.setVisibility(View.GONE);
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                activity.locked = false;
                activity.topBar.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.controlsLayout.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.orientationButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.muteButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.repeatButton.setVisibility(View.VISIBLE);
                HDMXPlayerPlayer.this.popupButton.setVisibility(View.VISIBLE);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View view) {
                HDMXPlayerPlayer.this.menuOpen = true;
                // The PopupMenu inflates the menu and names this activity as its item listener,
                // but the menu is shown through MenuPopupHelper so that icons can be forced on and
                // the popup anchored at the end.
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(HDMXPlayerPlayer.this, R.style.PopupMenu), view);
                popupMenu.setOnMenuItemClickListener(HDMXPlayerPlayer.this);
                popupMenu.getMenuInflater().inflate(R.menu.hdmxplayermenu, popupMenu.getMenu());
                MenuPopupHelper popupHelper = new MenuPopupHelper(HDMXPlayerPlayer.this, (MenuBuilder) popupMenu.getMenu(), view, false, androidx.appcompat.R.attr.popupMenuStyle, 0);
                popupHelper.setForceShowIcon(true);
                popupHelper.setGravity(Gravity.END);
                popupHelper.show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so progress is saved the same way as with the system
                // back key.
                HDMXPlayerPlayer.this.onBackPressed();
            }
        });
    }

    public final void initData() {
        // Runs before readIntent and initPlayer, which need the store and database; videoList
        // starts empty so the single-video path can clear it and add to it.
        preferenceStore = new PreferenceStore(this);
        videoList = new ArrayList<>();
        database = new PlaylistDatabase(this);
        savedVideos = new ArrayList<>();
        getWindow();
        // Both handlers are bound to the main thread's looper, since onCreate runs there.
        handler = new Handler();
        controlsHandler = new Handler();
    }

    /**
     * Creates a new track selector and data source factory for each player build; both must exist
     * before buildMediaSource and PlayerHelper.newPlayer are called.
     */
    public final void initFactories() {
        trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SongShakes"), new DefaultBandwidthMeter.Builder(this).build());
    }

    /**
     * Binds every view from the layout and the audio manager that volume gestures use;
     * setupListeners relies on all of them being set.
     */
    public final void findViews() {
        playerView = (PlayerView) findViewById(R.id.exo_player_view);
        nextButton = (ImageView) findViewById(R.id.imb_next);
        forwardButton = (ImageView) findViewById(R.id.imb_nextcut);
        rewindButton = (ImageView) findViewById(R.id.imb_prevcut);
        pauseButton = (ImageView) findViewById(R.id.imb_pause);
        playButton = (ImageView) findViewById(R.id.imb_play);
        previousButton = (ImageView) findViewById(R.id.imb_prev);
        resizeButton = (ImageView) findViewById(R.id.imb_full);
        durationText = (TextView) findViewById(R.id.tv_exo_duration);
        positionText = (TextView) findViewById(R.id.tv_exo_position);
        seekBar = (SeekBar) findViewById(R.id.exo_progress_seek);
        orientationButton = (ImageView) findViewById(R.id.imb_orientation);
        repeatButton = (ImageView) findViewById(R.id.imb_repeat);
        popupButton = (ImageView) findViewById(R.id.imb_popup);
        muteButton = (ImageView) findViewById(R.id.imb_mute);
        controlsLayout = (LinearLayout) findViewById(R.id.lv_player_control);
        brightnessSliderContainer = (LinearLayout) findViewById(R.id.brightness_slider_container);
        brightnessSlider = (ProgressBar) findViewById(R.id.brightness_slider);
        brightnessCenterLayout = (LinearLayout) findViewById(R.id.brightness_center_text);
        brightnessPercentText = (TextView) findViewById(R.id.brigtness_perc_center_text);
        lockButton = (ImageView) findViewById(R.id.btn_lock);
        unlockButton = (ImageView) findViewById(R.id.btn_unlock);
        topBar = (LinearLayout) findViewById(R.id.lv_top);
        titleText = (TextView) findViewById(R.id.tv_title);
        volumeContainer = (LinearLayout) findViewById(R.id.lv_volume_container);
        volumeProgress = (ProgressBar) findViewById(R.id.pb_volume);
        volumeCenterIcon = (ImageView) findViewById(R.id.img_volumeCenter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeCenterLayout = (LinearLayout) findViewById(R.id.lv_containerCenter_volume);
        volumeCenterText = (TextView) findViewById(R.id.tv_vol_centerText);
        moreButton = (ImageView) findViewById(R.id.img_more_player);
        backButton = (ImageView) findViewById(R.id.img_player_back);
        loadingProgress = (ProgressBar) findViewById(R.id.pr_player);
        screenScaleText = (TextView) findViewById(R.id.tv_player_screenScale);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_player_root);
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HDMXPlayerPlayer activity = HDMXPlayerPlayer.this;
                int repeatMode;
                if (activity.repeating) {
                    activity.repeatButton.setImageDrawable(activity.getDrawable(R.drawable.direpeat));
                    repeatMode = Player.REPEAT_MODE_OFF;
                    activity.repeating = false;
                } else {
                    activity.repeatButton.setImageDrawable(activity.getDrawable(R.drawable.ic_repeat));
                    repeatMode = Player.REPEAT_MODE_ONE;
                    activity.repeating = true;
                }
                // Applies the mode to the current player only.
                activity.exoPlayer.setRepeatMode(repeatMode);
            }
        });
    }

    /**
     * With the overlay permission granted, the floating player starts at once. Otherwise this
     * package's overlay settings screen opens with request 2084, and onActivityResult or onResume
     * starts the service after the user returns.
     */
    public final void requestPopupPlayer() {
        try {
            if (Settings.canDrawOverlays(this)) {
                startFloatingPlayer();
                return;
            }
            String packageName = getPackageName();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)), 2084);
            overlayPermissionRequested = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.show(this, getString(R.string.some_error) + "3");
        }
    }
}
