/*
 * Launcher screen that sets up a toolbar, shows a card for the last played video and hosts the
 * video list fragment in its mainframe container. onCreate binds the views and, when
 * PreferenceStore holds a last video path, looks for it in mVideoList to fill the title, thumbnail
 * and played/total duration text. Tapping the player card stops the floating popup service if it
 * is running, then opens the full player activity. Each onResume swaps in a fresh list fragment,
 * and back finishes the activity before passing the event to that fragment.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

import androidx.appcompat.app.AppCompatActivity;

import settings.PreferenceStore;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import model.VideoEntry;

public class LauncherActivity extends AppCompatActivity {
    public Toolbar mToolbar;
    public FragmentTransaction mFragTrans;
    public ImageView img_videoThumb_main;
    public TextView tv_videoTitle_main,tv_duration_main;
    public RelativeLayout playerLayout;
    public ArrayList<VideoEntry> mVideoList;
    public PreferenceStore mPreferenceStore;
    public LinearLayout rl_top;
    /**
     * Returns true when any running service's class name equals the floating service's class name.
     * Integer.MAX_VALUE asks for the whole list.
     */
    public static boolean isServiceRunning(LauncherActivity launcherActivity, Context context) {
        Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            // Names are compared as fully qualified strings, so only this exact service class
            // counts as a match.
            if (HDMXPlayerFloatingService.class.getName().equals(it.next().service.getClassName())) {
                return true;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        rl_top=findViewById(R.id.rl_top);
        mVideoList = new ArrayList<>();
        mPreferenceStore = new PreferenceStore(this);
        tv_videoTitle_main = (TextView) findViewById(R.id.tv_videoTitle_main);
        tv_duration_main = (TextView) findViewById(R.id.tv_duration_main);
        img_videoThumb_main = (ImageView) findViewById(R.id.img_videoThumb_main);
        playerLayout = (RelativeLayout) findViewById(R.id.rl_player);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // An empty stored path skips the whole lookup, so the card keeps whatever the layout
        // defines.
        if (!mPreferenceStore.getLastVideoPath().equalsIgnoreCase("")){
            String lastVideoPath=mPreferenceStore.getLastVideoPath();
            for (VideoEntry videoItem : mVideoList) {
                String path = videoItem.path;
                // Matching uses contains, so an entry whose path merely includes the stored path
                // also counts; the first match fills the card and ends the loop.
                if (path != null && path.contains(lastVideoPath)) {
                    File file = new File(mPreferenceStore.getLastVideoPath());
                    String videoName = file.getName();
                    // The title is the file name up to its first dot, e.g. "clip.part1.mp4" gives
                    // "clip"; a name with no dot makes indexOf return -1, and substring then
                    // throws.
                    String videoTitle = videoName.substring(0,videoName.indexOf("."));
                    tv_videoTitle_main.setText(videoTitle);
                    Glide.with(LauncherActivity.this).load(mPreferenceStore.getLastVideoPath()).into(img_videoThumb_main);
                    mPreferenceStore.preferences = PreferenceManager.getDefaultSharedPreferences(mPreferenceStore.context);
                    // Both values come from the default shared preferences under video_duration
                    // and video_total, each defaulting to 00:00, so the text reads e.g.
                    // "03:15/10:00" or "00:00/00:00".
                    String playedDuration = mPreferenceStore.preferences.getString("video_duration", "00:00");
                    mPreferenceStore.preferences = PreferenceManager.getDefaultSharedPreferences(mPreferenceStore.context);
                    String totalDuration = mPreferenceStore.preferences.getString("video_total", "00:00");
                    tv_duration_main.setText(String.format("%s/%s", playedDuration, totalDuration));
                    break;
                }
            }
        }
        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup service is stopped before the full player starts, so only one of the
                // two players is left playing.
                if (isServiceRunning(LauncherActivity.this, LauncherActivity.this)) {
                    stopService(new Intent(LauncherActivity.this, HDMXPlayerFloatingService.class));
                }
                startActivity(new Intent(LauncherActivity.this, HDMXPlayerPlayer.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new list fragment replaces the one in mainframe on every resume.
        HDMXPlayerMainActivity videoListFragment = new HDMXPlayerMainActivity();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFragTrans = transaction;
        transaction.replace(R.id.mainframe, videoListFragment);
        // commit schedules the replacement to run on the main thread rather than executing it
        // immediately.
        this.mFragTrans.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        // finish() runs before the fragment's goBack.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainframe);
        if (fragment instanceof HDMXPlayerMainActivity) {
            ((HDMXPlayerMainActivity) fragment).goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
