/*
 * Click handler that passes the tapped toolbar view to the main screen's static popup helper as
 * its view argument, together with the screen itself.
 */
package listeners;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Opens the folder screen's main popup menu (fields, sort by) from the toolbar's menu button.
 */
public class ToolbarMenuListener implements View.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public ToolbarMenuListener(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        HDMXPlayerMainActivity.showPopupMenu(main, v);
    }
}
