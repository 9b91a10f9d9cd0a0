/*
 * Service that plays a video in a draggable popup drawn as a system overlay window. onCreate opens
 * the playlist database and preferences, adds the inflated layout to the WindowManager and
 * installs a touch handler that drags the window or toggles the controls on a short tap.
 * onStartCommand then reads the video URL, start position and list position from the intent, binds
 * the views, builds an ExoPlayer for the URL and attaches click listeners from the floating
 * package. initPlayerListeners keeps the seek bar in step with playback through progressUpdater,
 * and saveProgress writes the position and percent to the database. onDestroy clears the running
 * flag, removes the window and releases the player.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import helpers.PlayerHelper;

import floating.BackListener;
import floating.CloseListener;
import floating.LayoutListener;
import floating.PauseListener;
import floating.PlayListener;
import settings.PreferenceStore;
import floating.ScreenSizeListener;
import floating.VolumeSeekListener;

import database.PlaylistDatabase;
import video.VideoItem;

import java.io.File;
import java.util.Calendar;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;

import utils.ErrorToast;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

@SuppressLint("WrongConstant")
public class HDMXPlayerFloatingService extends Service {
    public SimpleExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    public AudioManager audioManager;
    public WindowManager windowManager;
    public PlayerView playerView;
    public ImageView img_screenSize_popUp, img_close_popUp, img_play_popUp, img_pause_popUp, img_backToActivity_popUp;
    public TextView tv_floating_name;
    public LinearLayout ll_volume_seek;
    /**
     * Read by the tap handler: while true, the volume row is shown and hidden together with the
     * controls.
     */
    public boolean enlarged;
    public int audioVolume;
    public int smallWidth;
    public View mFloatingView;
    public SeekBar seek_popUp,seek_volume_popUp;
    /**
     * Start position in milliseconds, taken from the intent's video_duration extra and defaulting
     * to 0.
     */
    public long startPositionMs;
    public RelativeLayout rl_control_popUp;
    public FrameLayout fl_floating;
    /**
     * Video path or URI string from the intent; it is also the text that saveProgress looks for in
     * stored item paths.
     */
    public String v_url;
    public WindowManager.LayoutParams params;
    public PlaylistDatabase dbHelper;
    public PreferenceStore preferenceManager;
    public int v_position;
    public long touchDownTime;
    public RelativeLayout rl_rootContainer_popUp;
    /**
     * Whole-number percent of the video played, recomputed by each saveProgress call.
     */
    public int playedPercent;
    public DefaultTrackSelector trackSelector;


    /**
     * Stores the playback state for v_url in the database. Position and duration are cut to whole
     * seconds before the percent is computed, e.g. 45,800 ms of 180,000 ms gives 45 / 180 = 25%.
     * If a stored item's path contains v_url, upsertItem writes the new position and percent and
     * keeps that item's duration; otherwise insertItem adds a row. With a duration under one
     * second totalSeconds is 0, and the double division gives NaN (percent 0) or infinity (percent
     * Integer.MAX_VALUE). Any exception is printed and reported with a toast.
     */
    public static void saveProgress(HDMXPlayerFloatingService floatingServiceOfHDPlayer) {
        try {
            long currentPosition = floatingServiceOfHDPlayer.player.getCurrentPosition();
            long duration = floatingServiceOfHDPlayer.player.getDuration();
            int playedSeconds = (int) (currentPosition / 1000);
            int totalSeconds = (int) (duration / 1000);
            floatingServiceOfHDPlayer.playedPercent = Double.valueOf(((double) playedSeconds / (double) totalSeconds) * 100.0d).intValue();
            VideoItem videoHistory = new VideoItem();
            boolean found = false;
            for (VideoItem next : floatingServiceOfHDPlayer.dbHelper.getAllItems()) {
                String itemUrl = next.path;
                if (itemUrl != null && itemUrl.contains(floatingServiceOfHDPlayer.v_url)) {
                    videoHistory.path = floatingServiceOfHDPlayer.v_url;
                    // The stored position is the player's raw millisecond value, not the truncated
                    // seconds used for the percent.
                    videoHistory.position = floatingServiceOfHDPlayer.player.getCurrentPosition();
                    videoHistory.duration = next.duration;
                    videoHistory.progress = floatingServiceOfHDPlayer.playedPercent;
                    found = true;
                    break;
                }
            }
            if (found) {
                floatingServiceOfHDPlayer.dbHelper.upsertItem(videoHistory);
            } else {
                floatingServiceOfHDPlayer.dbHelper.insertItem(floatingServiceOfHDPlayer.v_url, floatingServiceOfHDPlayer.player.getCurrentPosition(), floatingServiceOfHDPlayer.playedPercent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.show(floatingServiceOfHDPlayer.getApplicationContext(), "Some error Occurs");
        }
    }

    /**
     * Moves the position seek bar once a second while the player is playing. It reposts itself
     * through seek_popUp only while isPlaying is true, so a pause ends the loop, and the
     * STATE_READY branch in initPlayerListeners starts it again. Because it checks player for
     * null, a run still queued after onDestroy does nothing.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null) {
                    if (seek_popUp != null && player.isPlaying()) {
                        // Progress is in milliseconds, the same unit as the maximum set from
                        // getDuration at STATE_READY.
                        seek_popUp.setProgress((int) player.getCurrentPosition());
                    }
                    if(player.isPlaying()) {
                        seek_popUp.postDelayed(progressUpdater, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorToast.show(getApplicationContext(), "Some Error Occurs");
            }
        }
    };


    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, never bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            dbHelper = new PlaylistDatabase(getApplicationContext());
            preferenceManager = new PreferenceStore(getApplicationContext());
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The display metrics are read here but not used further.
            try {
                WindowManager displayWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if (displayWindowManager != null) {
                    displayWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorToast.show(getApplicationContext(), "Some Error Occurs");
            }
            // This flag pairs with setRunning(false) in onDestroy.
            preferenceManager.setRunning(true);
            // Inflated with no parent because the view becomes the root of its own overlay window.
            mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_service_layout, null);

            // From API 26, overlays must use the application-overlay type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // FLAG_NOT_FOCUSABLE sends key input to the windows behind the popup, and
                // TRANSLUCENT allows a surface that is not fully opaque.
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }else{
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }
            // x and y are offsets from the top-left corner. The window starts 100 px down.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 100;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (windowManager != null) {
                // If addView throws, the outer catch shows a toast and the touch listener below is
                // never installed.
                windowManager.addView(mFloatingView, params);
            }
            mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
                // Window position and raw finger position captured on ACTION_DOWN; each move is
                // applied as an offset from them.
                public float initialTouchX;
                public float initialTouchY;
                public int initialX;
                public int initialY;


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // touchDownTime is used on release to tell a tap from a drag.
                            touchDownTime = Calendar.getInstance().getTimeInMillis();
                            initialX = params.x;
                            initialY = params.y;
                            this.initialTouchX = event.getRawX();
                            this.initialTouchY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // New position is the start position plus how far the finger has
                            // travelled, e.g. a window at (0,100) with the finger going from
                            // (200,300) to (260,280) moves to (60,80).
                            params.x = this.initialX + ((int) (event.getRawX() - this.initialTouchX));
                            params.y = this.initialY + ((int) (event.getRawY() - this.initialTouchY));
                            windowManager.updateViewLayout(mFloatingView, params);
                            return true;
                        case MotionEvent.ACTION_UP:
                            event.getRawX();
                            event.getRawY();

                            // Wall-clock milliseconds compared with the ACTION_DOWN time; presses
                            // of 150 ms or more, drags included, change nothing on release.
                            long uptime = Calendar.getInstance().getTimeInMillis();

                            // A short press toggles the controls.
                            if (uptime - touchDownTime < 150) {
                                // The controls count as shown only when exactly VISIBLE, so
                                // INVISIBLE takes the show branch.
                                boolean controlsShown = rl_control_popUp.getVisibility() != View.GONE && rl_control_popUp.getVisibility() == View.VISIBLE;

                                if (controlsShown) {
                                    rl_control_popUp.setVisibility(View.GONE);
                                    // The volume row follows the controls only while enlarged
                                    // is set.
                                    if (enlarged) {
                                        ll_volume_seek.setVisibility(View.GONE);
                                    }
                                } else {
                                    rl_control_popUp.setVisibility(View.VISIBLE);
                                    if (enlarged) {
                                        ll_volume_seek.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            return true;
                        default:
                            // Other actions, such as ACTION_CANCEL, are left unhandled.
                            return false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.show(getApplicationContext(), "Some error occurs");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            preferenceManager.setRunning(false);
            if (mFloatingView != null) {
                windowManager.removeView(mFloatingView);
            }
            if (player != null) {
                player.release();
                // Clearing the reference makes the null checks in progressUpdater and the seek
                // listener skip the released player.
                player = null;
                trackSelector=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.show(getApplicationContext(), "Some error Occurs");
        }
    }

    /**
     * Handles each start request: it reads the extras, binds the popup views and builds a new
     * player for v_url. START_NOT_STICKY means the system does not recreate the service after
     * killing it unless a new start request arrives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new layout listener is added on every start command. smallWidth read right here is 0 until
        // the view has been measured.
        mFloatingView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        smallWidth = mFloatingView.getMeasuredWidth();
        preferenceManager.setRunning(true);
        // Without extras, v_url, startPositionMs and v_position keep their values from the
        // previous start; on a first start v_url stays null, so new File(v_url) throws and the
        // player block drops into its catch.
        if (intent != null) {
            if (intent.getExtras() != null) {
                v_url = intent.getStringExtra("video_url");
                startPositionMs = intent.getLongExtra("video_duration", 0);
                v_position = intent.getIntExtra("v_position", 0);
            }
        }
        // The lookups run on every start but find the same views, because mFloatingView is
        // inflated only once, in onCreate.
        fl_floating = (FrameLayout) mFloatingView.findViewById(R.id.fl_floating);
        playerView = (PlayerView) mFloatingView.findViewById(R.id.exo_popUp_playerView);
        rl_control_popUp = (RelativeLayout) mFloatingView.findViewById(R.id.rl_control_popUp);
        rl_rootContainer_popUp = (RelativeLayout) mFloatingView.findViewById(R.id.root_container);
        img_backToActivity_popUp = (ImageView) mFloatingView.findViewById(R.id.img_backToActivity_popUp);
        img_screenSize_popUp = (ImageView) mFloatingView.findViewById(R.id.img_screenSize_popUp);
        img_play_popUp = (ImageView) mFloatingView.findViewById(R.id.img_play_popUp);
        img_pause_popUp = (ImageView) mFloatingView.findViewById(R.id.img_pause_popUp);
        img_close_popUp = (ImageView) mFloatingView.findViewById(R.id.img_close_popUp);
        tv_floating_name = (TextView) mFloatingView.findViewById(R.id.tv_floating_name);
        seek_popUp = (SeekBar) mFloatingView.findViewById(R.id.seek_popUp);
        seek_volume_popUp = (SeekBar) mFloatingView.findViewById(R.id.seek_volume_popUp);
        ll_volume_seek=mFloatingView.findViewById(R.id.ll_volume_seek);
        try {
            seek_volume_popUp.setOnSeekBarChangeListener(new VolumeSeekListener(this));
            // The volume bar starts at the current music stream volume; a volume of 0 leaves the
            // bar at its layout value.
            if (audioManager != null)
                audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (audioVolume > 0)
                seek_volume_popUp.setProgress(audioVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tv_floating_name.setText(new File(v_url).getName());
            trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
            // The factory reads file, content and http(s) URIs; the user agent and bandwidth meter
            // only matter for network loads.
            dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "SongShakes"), new DefaultBandwidthMeter());
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri videoUri = Uri.parse(v_url);
            // a start while the popup plays replaces its video, so the old player stops
            if (player != null) player.release();
            player = PlayerHelper.newPlayer(this, trackSelector);
            playerView.setPlayer(player);
            // With resetPosition true, prepare starts at the default position, so the seekTo to
            // startPositionMs has to come after it, and playback is then requested.
            player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).createMediaSource(MediaItem.fromUri(videoUri)), true, false);
            player.seekTo(startPositionMs);
            player.setPlayWhenReady(true);
            // Listeners are attached to this new player, so every rebuilt player gets its own set.
            initPlayerListeners();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.show(getApplicationContext(), "some error Occurs");
        }
        img_play_popUp.setOnClickListener(new PlayListener(this));
        img_screenSize_popUp.setOnClickListener(new ScreenSizeListener(this));
        img_backToActivity_popUp.setOnClickListener(new BackListener(this));
        img_pause_popUp.setOnClickListener(new PauseListener(this));
        img_close_popUp.setOnClickListener(new CloseListener(this));
        // Controls start hidden, and a short tap on the popup shows them.
        rl_control_popUp.setVisibility(View.GONE);
        return Service.START_NOT_STICKY;
    }



    /**
     * Registers a player event listener and the position seek bar listener. It must run after
     * player is assigned; when player is null, only the seek bar listener is set.
     */
    public final void initPlayerListeners() {
        try {
            if (player != null) {
                Player.EventListener listener = new Player.EventListener() {
                    @Override
                    public void onSeekProcessed() {
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Hides the play button as soon as the player reports its tracks.
                        img_play_popUp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        switch (playbackState) {
                            case Player.STATE_READY:
                                // show the full length on the seek bar and start progress updates
                                seek_popUp.setMax((int) player.getDuration());
                                seek_popUp.postDelayed(progressUpdater, 1000);
                                break;
                            case Player.STATE_ENDED:
                                // rewind to the start
                                if (player != null) {
                                    // Seeks to window 0 at its default position and leaves
                                    // playWhenReady unchanged, so a video that was playing starts
                                    // over.
                                    player.seekTo(0, C.TIME_UNSET);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    }
                };
                // Registers this listener with the player.
                player.addListener(listener);
            }

            seek_popUp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek, so the setProgress calls from progressUpdater never
                    // feed back into seekTo.
                    if (fromUser) {
                        Player component = player;
                        if (component != null) {
                            // progress is in milliseconds, the same unit as the maximum set at
                            // STATE_READY.
                            component.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.show(getApplicationContext(), "some error Occurs");
        }
    }
}
