/*
 * Toggles the folder screen's layout mode. The constructor already sets the icon from the current
 * mode, so main.toolbarButton must exist before this listener is created.
 */
package listeners;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Switches the folder list between grid (1) and list (0): saves "grid_view", rebuilds the list
 * in the new mode with the saved sort, and shows the icon of the mode a next click switches to.
 */
public class ToolbarButtonListener implements View.OnClickListener {
    public final HDMXPlayerMainActivity main;

    public ToolbarButtonListener(HDMXPlayerMainActivity main) {
        this.main = main;
        showNextMode(main.toolbarButton, main.gridViewMode);
    }

    @Override
    public void onClick(View v) {
        // Flips between 0 and 1: list (0) becomes grid (1), and grid becomes list.
        int mode = 1 - main.gridViewMode;
        // Saved under grid_view and set on main before refresh, so the rebuilt list uses the new
        // mode.
        PreferenceManager.getDefaultSharedPreferences(main.getActivity()).edit().putInt("grid_view", mode).apply();
        main.gridViewMode = mode;
        HDMXPlayerMainActivity.refresh(main);
        showNextMode((ImageView) v, mode);
    }

    public static void showNextMode(ImageView button, int mode) {
        // Mode 1 (grid) shows the list icon and mode 0 shows the grid icon, that is, the mode the
        // next click switches to.
        button.setImageResource(mode == 1 ? R.drawable.folder_ic_list : R.drawable.folder_ic_grid);
    }
}
