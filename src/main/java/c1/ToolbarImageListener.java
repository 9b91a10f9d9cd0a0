/*
 * Toggles list.viewMode between 0 (list) and 1 (grid) and saves the choice so it lasts.
 */
package c1;

import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

/**
 * Click on the list/grid icon of the toolbar: switches between the list and the 2-column grid,
 * stores the choice under "grid_view" and shows the icon of the other mode.
 */
public class ToolbarImageListener implements View.OnClickListener {
    public final HDMXPlayerVideoList list;

    public ToolbarImageListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        // Only 1 counts as grid; any other value switches to grid on the next click.
        if (list.viewMode == 1) {
            list.viewMode = 0;
            // grid cells (type 4) become list rows (type 1) again
            list.switchToListRows();
            list.toolbarImage.setImageResource(R.drawable.vlist_ic_grid);
        } else {
            list.viewMode = 1;
            list.toolbarImage.setImageResource(R.drawable.vlist_ic_list);
        }
        list.prefsHelper.preferences.edit().putInt("grid_view", list.viewMode).apply();
        // The adapter is rebuilt last, after viewMode, the icon and the preference are all
        // updated.
        list.setupAdapter();
    }
}
