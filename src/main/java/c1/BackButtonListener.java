/*
 * Routes the arrow through onBackPressed, so the arrow and the system back key take the same path.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the toolbar back arrow: leaves the video list.
 */
public class BackButtonListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public BackButtonListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.onBackPressed();
    }
}
