/*
 * Robolectric tests for the folder's video list screen, opened with the intent the folder screen
 * sends. They cover how rows are bound from the chosen fields and sort order, the sort and fields
 * dialogs, tapping a row into the player, the per-row bottom sheet (properties, share, lock,
 * rename, delete), multi-select action mode, the grid and list switch, and SD-card videos handled
 * through a document tree. device() installs the videos and grants storage permissions before each
 * test, and open() builds the activity and drains the looper. The helpers find rows by adapter
 * position, fire menu items, answer the latest dialog and open a row's sheet, so each test reads
 * as a series of user steps.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bottomsheet.VideoBottomSheet;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import testsupport.TestDevice;
import video.VideoItem;

/** The video list as the folder screen opens it (FROM=main_page, mName=Movies: Beach.mp4, city.mp4). */
@RunWith(RobolectricTestRunner.class)
public class HDMXPlayerVideoListTest {
    /**
     * a is the activity under test; every open() replaces it, and the row and dialog helpers
     * always act on the current one.
     */
    Application app;
    List<File> files;
    File beach, city;
    HDMXPlayerVideoList a;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        files = TestDevice.installVideos(app);
        beach = files.get(0);
        city = files.get(1);
        // Read and write storage are granted before any activity opens, because the list loads and
        // changes files straight away.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    void open() {
        open("Movies");
    }

    void open(String folder) {
        Intent intent = new Intent(app, HDMXPlayerVideoList.class).putExtra("FROM", "main_page").putExtra("mName", folder);
        // setup runs the lifecycle up to resume, and the idle that follows runs the loading work
        // it posted so the adapter is filled.
        a = Robolectric.buildActivity(HDMXPlayerVideoList.class, intent).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later() {
        // Two seconds of clock time let delayed reloads run after a file is renamed, locked or
        // deleted; tests call this before they check the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    View row(int i, int id) {
        // i is an adapter position; the view holder is null when that row is not laid out, so only
        // rows on screen can be read.
        View v = a.recyclerView.findViewHolderForAdapterPosition(i).itemView;
        // An id of 0 means the whole row view rather than a child view.
        return id == 0 ? v : v.findViewById(id);
    }

    String text(int i, int id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    void menu(int id) {
        // Calls the activity's menu handler directly with a fake item, without going through the
        // popup menu.
        a.onMenuItemClick(new RoboMenuItem(id));
        idle();
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /** Taps items of the shown MaterialDialog list. */
    void pick(int... items) {
        for (int i : items) {
            ((MaterialDialog) dialog()).getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
    }

    VideoBottomSheet sheet(int i) {
        // The more icon on a row shows the bottom sheet, which is found by its fragment tag once
        // the looper has run.
        row(i, R.id.img_row_more_videoList).performClick();
        idle();
        return (VideoBottomSheet) a.getSupportFragmentManager().findFragmentByTag("bottom_view_video_list");
    }

    void tick(int... rows) {
        for (int i : rows) {
            // Clicks the row's checkbox, which toggles that video in the selection.
            row(i, R.id.ckb_row_videoList).performClick();
        }
    }

    @Test
    public void browseBindsRowsWithTheChosenFieldsInTheStoredOrder() {
        open();
        assertEquals("Movies", a.toolbarTitle.getText().toString());
        assertEquals(2, a.adapter.getItemCount());
        // By default a row shows the name, the duration and the thumbnail, and hides resolution
        // and size.
        assertEquals("Beach", text(0, R.id.tv_row_videoList_name));
        assertEquals("00:03", text(0, R.id.tv_row_videoList_duration));
        assertEquals(View.VISIBLE, row(0, R.id.img_row_videoList_thumb).getVisibility());
        assertEquals(View.GONE, row(0, R.id.tv_resolution).getVisibility());
        assertEquals(View.GONE, row(0, R.id.tv_size).getVisibility());

        // "2:3:4:" turns on resolution, size and date and turns off thumbnail and duration;
        // sort_type 1 puts city first.
        prefs().edit().putString("Fields", "2:3:4:").putInt("sort_type", 1).commit();
        open();
        assertEquals("city", text(0, R.id.tv_row_videoList_name));
        assertEquals("64\u00d764", text(0, R.id.tv_resolution));
        assertEquals("1.2 KB", text(0, R.id.tv_size));
        assertEquals("2.2 KB", text(1, R.id.tv_size));
        // The date is shown as three two-digit groups separated by slashes.
        assertTrue(text(0, R.id.tv_date).matches("\\d\\d/\\d\\d/\\d\\d"));
        assertEquals(View.VISIBLE, row(0, R.id.tv_date).getVisibility());
        assertEquals(View.GONE, row(0, R.id.img_row_videoList_thumb).getVisibility());
        assertEquals(View.GONE, row(0, R.id.tv_row_videoList_duration).getVisibility());
    }

    @Test
    public void sortIsSavedAndShownAtOnceAndFieldsRestartTheScreen() {
        open();
        a.moreButton.performClick();
        menu(R.id.sort_by);
        // Choosing option 1 is saved at once and reorders the rows without a restart.
        pick(1);
        assertEquals(1, prefs().getInt("sort_type", 0));
        assertEquals("city", text(0, R.id.tv_row_videoList_name));
        assertEquals("Beach", text(1, R.id.tv_row_videoList_name));

        menu(R.id.fields);
        // Unticking the two default fields leaves nothing ticked.
        pick(0, 1);
        // nothing ticked falls back to thumbnail and duration
        assertEquals("0:1", prefs().getString("Fields", null));
        pick(2, 4);
        // A list built from ticks ends with a colon, unlike the fallback "0:1".
        assertEquals("2:4:", prefs().getString("Fields", null));
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(HDMXPlayerVideoList.class.getName(), again.getComponent().getClassName());
        assertEquals("Movies", again.getStringExtra("mName"));
    }

    @Test
    public void tapStopsThePopupAndPlaysTheList() {
        ActivityManager.RunningServiceInfo popup = new ActivityManager.RunningServiceInfo();
        popup.service = new ComponentName(app, HDMXPlayerFloatingService.class);
        // The floating service is reported as running, so a tap must stop it before opening the
        // player.
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(popup));
        open();
        row(1, 0).performClick();
        assertEquals(HDMXPlayerFloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(HDMXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("videoList", play.getStringExtra("FROM"));
        // The player gets the tapped index and the whole folder list in its intent.
        assertEquals(1, play.getIntExtra("video_position", -1));
        ArrayList<VideoItem> list = (ArrayList<VideoItem>) play.getSerializableExtra("video_list");
        assertEquals(2, list.size());
        assertEquals(city.getPath(), list.get(1).path);
    }

    @Test
    public void rowSheetShowsPropertiesSharesOneAndLocks() {
        // With sort_type 1, row 1 is Beach.
        prefs().edit().putInt("sort_type", 1).commit();
        open();
        sheet(1).propertiesLayout.performClick();
        idle();
        assertTrue(dialog().isShowing());
        assertEquals("Beach.mp4", a.nameValue.getText().toString());
        assertEquals(beach.getAbsolutePath(), a.locationValue.getText().toString());
        assertEquals(Formatter.formatFileSize(a, beach.length()), a.sizeValue.getText().toString());
        assertFalse(a.dateValue.getText().toString().isEmpty());

        sheet(1).shareLayout.performClick();
        idle();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        sheet(1).hideLayout.performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Locking renames the file with a leading dot in the same folder and records the new path
        // in the locked list.
        File locked = new File(beach.getParent(), ".Beach.mp4");
        assertTrue(locked.exists());
        assertFalse(beach.exists());
        assertEquals(locked.getPath(), a.prefsHelper.getLockedVideos().get(0).path);
        later();
        // After the delayed reload the locked video has left the list.
        assertEquals(1, a.adapter.getItemCount());
        assertEquals("city", text(0, R.id.tv_row_videoList_name));
    }

    @Test
    public void rowSheetRenamesKeepingTheExtensionAndDeletesAfterAsking() {
        open();
        // Row 1 is city in the default order, and the field starts with its name without the
        // extension.
        EditText name = rename(1);
        assertEquals("city", name.getText().toString());
        // the same name, or a blank one, changes nothing
        answer(DialogInterface.BUTTON_POSITIVE);
        rename(1).setText(" ");
        answer(DialogInterface.BUTTON_POSITIVE);
        // No rename ran, so the progress bar never appeared.
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertTrue(city.exists());
        rename(1).setText("town");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The typed name keeps the original extension.
        assertTrue(new File(city.getParent(), "town.mp4").exists());
        assertFalse(city.exists());
        later();
        assertEquals(View.GONE, a.progressBar.getVisibility());

        sheet(0).deleteLayout.performClick();
        idle();
        // Answering negative leaves the file; answering positive deletes it and restarts the
        // screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(beach.exists());
        sheet(0).deleteLayout.performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(beach.exists());
        assertTrue(a.isFinishing());
        assertEquals(HDMXPlayerVideoList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    EditText rename(int i) {
        sheet(i).renameLayout.performClick();
        idle();
        // The rename field is the first child of the dialog's custom panel.
        return (EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    @Test
    public void multiSelectCountsSharesShowsPropertiesAndLocks() {
        open();
        menu(R.id.action_list_select);
        assertEquals(View.VISIBLE, a.actionModeBar.getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.ckb_row_videoList).getVisibility());
        tick(0);
        // The count texts are compared literally, including the spacing of each form.
        assertEquals("1  items selected", a.selectedCountText.getText().toString());
        menu(R.id.action_list_action_properties);
        // One selected video shows the single-file properties; two show the count and the summed
        // size.
        assertEquals(View.VISIBLE, a.singlePropsLayout.getVisibility());
        assertEquals("Beach.mp4", a.nameValue.getText().toString());
        tick(1);
        menu(R.id.action_list_action_properties);
        assertEquals(View.VISIBLE, a.multiPropsLayout.getVisibility());
        assertEquals("2", a.multiContainValue.getText().toString());
        assertEquals(Formatter.formatFileSize(a, beach.length() + city.length()), a.multiSizeValue.getText().toString());
        menu(R.id.action_list_action_share);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // sharing again sends the selection only once
        menu(R.id.action_list_action_share);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The first "all" selects every row, and the second clears the selection.
        menu(R.id.action_list_action_all);
        assertEquals(2, a.selectedVideos.size());
        assertTrue(((android.widget.CheckBox) row(1, R.id.ckb_row_videoList)).isChecked());
        menu(R.id.action_list_action_all);
        assertEquals(0, a.selectedVideos.size());
        // after "none" the count starts again from zero
        tick(1);
        assertEquals("1  items selected", a.selectedCountText.getText().toString());
        // a long press in action mode binds the rows again: the ticked row stays ticked
        row(0, 0).performLongClick();
        idle();
        assertTrue(((android.widget.CheckBox) row(1, R.id.ckb_row_videoList)).isChecked());
        tick(1);
        // Unticking the last selected row brings the count back to zero.
        assertEquals(0, a.selectedVideos.size());
        assertEquals("0 items selected", a.selectedCountText.getText().toString());

        // Closing the bar also clears the selection.
        a.actionCloseButton.performClick();
        idle();
        assertEquals(View.GONE, a.actionModeBar.getVisibility());
        assertEquals(0, a.selectedVideos.size());

        // A long press outside action mode starts it, and both videos are then ticked and locked
        // together.
        row(0, 0).performLongClick();
        idle();
        tick(0, 1);
        a.hideMultipleButton.performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(beach.getParent(), ".Beach.mp4").exists());
        assertTrue(new File(city.getParent(), ".city.mp4").exists());
        assertEquals(2, a.prefsHelper.getLockedVideos().size());
        later();
        // Once both are locked and the list reloads, it is empty and action mode is closed.
        assertEquals(0, a.adapter.getItemCount());
        assertEquals(View.GONE, a.actionModeBar.getVisibility());
    }

    @Test
    public void multiSelectDeletesAfterAsking() {
        open();
        row(0, 0).performLongClick();
        idle();
        // properties of nothing shows no dialog
        menu(R.id.action_list_action_properties);
        // No dialog has appeared so far in this test, so the latest one is still null.
        assertEquals(null, dialog());
        tick(0, 1);
        a.actionDeleteButton.performClick();
        idle();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the delete closes action mode and keeps both files.
        assertEquals(View.GONE, a.actionModeBar.getVisibility());
        assertTrue(beach.exists() && city.exists());

        row(0, 0).performLongClick();
        idle();
        tick(0, 1);
        a.actionDeleteButton.performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(beach.exists() || city.exists());
        assertEquals(0, a.adapter.getItemCount());
        assertEquals(View.GONE, a.actionModeBar.getVisibility());
    }

    @Test
    public void folderIsMatchedIgnoringCaseWithoutMissingFilesAndLongDurationsInMinutes() {
        ContentValues longer = new ContentValues();
        // 3725000 ms is 62 min 5 s, shown as "62:05" without being split into hours.
        longer.put(MediaStore.Video.Media.DURATION, 3725000);
        app.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, longer, "_data = ?", new String[]{beach.getPath()});
        // city's MediaStore row stays while its file is gone, so the list must skip it; the
        // lower-case "movies" still matches the folder.
        assertTrue(city.delete());
        open("movies");
        assertEquals(1, a.adapter.getItemCount());
        assertEquals("62:05", text(0, R.id.tv_row_videoList_duration));
    }

    @Test
    public void gridAndListSwitchAndBack() {
        prefs().edit().putInt("grid_view", 1).commit();
        open();
        // grid_view 1 opens as a two-column grid, and the toolbar icon then shows the list
        // drawable.
        assertEquals(2, ((GridLayoutManager) a.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.vlist_ic_list, shadowOf(a.toolbarImage.getDrawable()).getCreatedFromResId());
        assertEquals("Beach", text(0, R.id.tv_row_videoList_name));
        a.toolbarImage.performClick();
        idle();
        assertFalse(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Switching to the list uses view type 1 and saves 0; switching back uses view type 4 and
        // saves 1.
        assertEquals(1, a.adapter.getItemViewType(0));
        assertEquals(0, prefs().getInt("grid_view", -1));
        a.toolbarImage.performClick();
        idle();
        assertTrue(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, a.adapter.getItemViewType(1));
        assertEquals(1, prefs().getInt("grid_view", -1));
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    /** A device with an SD card: getExternalFilesDirs answers the primary volume, then the card. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class WithSdCard extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The second directory is built under SdDocuments.sdRoot, which the test must set
            // before the first call.
            String dirs = "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files";
            return new File[]{new File(Environment.getExternalStorageDirectory(), dirs), new File(FolderScreenTest.SdDocuments.sdRoot, dirs)};
        }
    }

    @Test
    @Config(shadows = WithSdCard.class)
    public void internalVideosTakeTheFileRouteAndSdVideosTheTree() throws Exception {
        // A temporary directory becomes the card's root, then the card is marked removable and
        // mounted and a documents provider is registered under the external-storage authority.
        File sd = FolderScreenTest.SdDocuments.sdRoot = Files.createTempDirectory(java.nio.file.Paths.get("/tmp"), "sd").toFile();
        File card = app.getExternalFilesDirs(null)[1];
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(FolderScreenTest.SdDocuments.class, "com.android.externalstorage.documents");
        File sea = new File(sd, "Movies/sea.mp4");
        sea.getParentFile().mkdirs();
        Files.copy(city.toPath(), sea.toPath());
        ContentValues row = new ContentValues();
        // sea and wave are copies of city on the card, both inserted into the Movies bucket, so
        // after open they are rows 2 and 3.
        row.put(MediaStore.Video.Media.DATA, sea.getPath());
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Movies");
        row.put(MediaStore.Video.Media.SIZE, sea.length());
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        File wave = new File(sd, "Movies/wave.mp4");
        Files.copy(city.toPath(), wave.toPath());
        row.put(MediaStore.Video.Media.DATA, wave.getPath());
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        open();
        // Internal videos are renamed and locked as files, with no SD prompt
        rename(1).setText("town");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(city.getParent(), "town.mp4").exists());
        sheet(0).hideLayout.performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(beach.getParent(), ".Beach.mp4").exists());
        // The internal rename and lock start no activity for a result.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        // the SD video asks for the card's tree, then is renamed through it
        rename(2).setText("bay");
        answer(DialogInterface.BUTTON_POSITIVE);
        dialog().findViewById(R.id.tv_sdcard_hint_yes).performClick();
        // The hint's yes button asks for a document tree.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Result -1 is RESULT_OK, and the returned tree uri lets the rename go through the
        // provider.
        shadowOf(a).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A")));
        idle();
        assertTrue(new File(sd, "Movies/bay.mp4").exists());
        assertFalse(sea.exists());
        // an SD video that File.delete cannot remove is deleted through the tree and leaves the list
        later();
        // After the reload only wave's MediaStore row still names an existing file, since the
        // others were renamed or locked, so it is the only row.
        assertEquals(wave.getPath(), a.adapter.videos.get(0).path);
        a.requestSdDelete(wave.getPath());
        assertFalse(wave.exists());
        assertEquals(0, a.adapter.getItemCount());
    }
}
