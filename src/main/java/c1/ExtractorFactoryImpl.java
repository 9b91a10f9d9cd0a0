package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the toolbar "more" icon of the video list: opens the list menu (select, sort, fields).
 */
public class ExtractorFactoryImpl implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public ExtractorFactoryImpl(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        HDMXPlayerVideoList.showPopupMenu(list, view);
    }
}
