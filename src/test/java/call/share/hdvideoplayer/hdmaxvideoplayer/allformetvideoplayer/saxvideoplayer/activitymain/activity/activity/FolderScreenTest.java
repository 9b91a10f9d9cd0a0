/*
 * Drives the folder screen through user taps against Robolectric shadows and checks files on disk,
 * saved preferences, started intents and the shown list. Each test installs videos, calls open()
 * to build LauncherActivity and read the fragment at R.id.mainframe, then acts through helpers
 * that lay out views before touching them. Every resume replaces the fragment, so fragment() must
 * run again after one or m points to a stale fragment. SD card tests register SdDocuments as the
 * document-tree provider, so grants, hides, renames and deletes on the card run against a temp
 * directory.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import static org.junit.Assert.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.bottomsheet.MainBottomSheet;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;
import settings.PreferenceStore;
import testsupport.TestDevice;

/**
 * The folder screen's jobs (LauncherActivity hosting HDMXPlayerMainActivity) run as a user does,
 * on the test device's videos: Movies/Beach.mp4, Movies/city.mp4, DCIM/Camera/Party.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    /**
     * Both storage permissions; open() grants them so no request is made, and the first request is
     * expected to list WRITE before READ.
     */
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE", WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    android.app.Application app;
    /**
     * Indices follow the install order: 0 is Movies/Beach.mp4, 1 Movies/city.mp4, 2
     * DCIM/Camera/Party.mp4.
     */
    List<File> videos;
    /**
     * Controller of the current activity; pausing and resuming through it acts as leaving and
     * returning to the screen.
     */
    ActivityController<LauncherActivity> controller;
    LauncherActivity a;
    /**
     * Reassigned by fragment(); after a resume it must be read again because the screen puts in a
     * new fragment.
     */
    HDMXPlayerMainActivity m;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        videos = TestDevice.installVideos(app);
    }

    void open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        a = controller.get();
        // Work the screen posts to the main looper runs only when it is idled, so this comes
        // before the fragment is read.
        idle();
        fragment();
    }

    void open() {
        // Granting before launch means the permission request is never made; tests of that path
        // call open(null) directly.
        shadowOf(app).grantPermissions(READ, WRITE);
        open(null);
    }

    void fragment() {
        m = (HDMXPlayerMainActivity) a.getSupportFragmentManager().findFragmentById(R.id.mainframe);
        // Lays out at once so the list has bound rows before any test reads them.
        lay(a.getWindow().getDecorView());
    }

    static void idle() {
        // Runs every task already due on the paused main looper; delayed ones need idleFor, as the
        // rename test uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void lay(View v) {
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind holders for visible
        // positions; without layout findViewHolderForAdapterPosition returns null.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    View row(int i) {
        // Lays out again first so adapter changes since the last pass have bound rows; an unbound
        // or negative position ends in a NullPointerException on itemView.
        lay(a.getWindow().getDecorView());
        return m.rv_main.findViewHolderForAdapterPosition(i).itemView;
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads every adapter position, which assumes all rows fit on the 1920 px screen.
        for (int i = 0; i < m.rv_main.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_folder_name)).getText().toString());
        }
        return names;
    }

    static Dialog dialog() {
        // The most recently shown dialog, laid out so its buttons and custom views can be found
        // and clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        lay(d.getWindow().getDecorView());
        return d;
    }

    /**
     * Presses the positive button of the latest dialog, which must be an androidx AlertDialog,
     * then drains the looper so the confirmed action finishes.
     */
    static void ok() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void menu(int item) {
        // Opening the toolbar's popup makes it the latest popup; its click listener is then called
        // directly with the item found by id.
        m.img_toolbar_main.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Taps "more" on the folder's card, then the sheet's row. */
    void sheet(String folder, int sheetRow) {
        // indexOf gives -1 for a folder not listed, so row() fails; the title check then proves
        // the sheet opened for that folder.
        row(names().indexOf(folder)).findViewById(R.id.img_row_more).performClick();
        idle();
        // The sheet is a child fragment of the folder fragment, under the tag bottom_view_main.
        MainBottomSheet sheet = (MainBottomSheet) m.getChildFragmentManager().findFragmentByTag("bottom_view_main");
        assertEquals(folder, sheet.titleText.getText().toString());
        sheet.getView().findViewById(sheetRow).performClick();
        idle();
    }

    Intent next() {
        // Each call removes and returns the next started intent, so calls must follow the order
        // the screen starts activities.
        return shadowOf(a).getNextStartedActivity();
    }

    File video(int i) {
        return videos.get(i);
    }

    /** A copy of Beach.mp4 at f, with its media row. */
    void addVideo(File f) throws Exception {
        // Creates the folder first; Files.copy fails if f already exists.
        f.getParentFile().mkdirs();
        Files.copy(video(0).toPath(), f.toPath());
        // The media row is what lists the folder: DATA holds the path, the bucket name is the
        // parent folder's name and SIZE the copied length.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, f.getPath());
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
        row.put(MediaStore.Video.Media.SIZE, f.length());
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The system's answer to a permission request, as the device delivers it. */
    void answer(ShadowActivity.PermissionsRequest request, int result) {
        // The result names each requested permission with one result per name; two permissions are
        // requested, so two equal entries go in, -1 meaning denied and 0 granted.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        // The requestPermissions who-prefix routes the result to the activity's permission
        // callback rather than onActivityResult; -1 here is RESULT_OK.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, -1, data);
        idle();
    }

    @Test
    public void storageAccessAskedThenFoldersLoad() {
        open(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE, READ}, asked.requestedPermissions);
        // denied with a rationale due: the new fragment's snackbar OK asks again; a grant lists folders
        answerPaused(asked, -1);
        View action = a.findViewById(R.id.snackbar_action);
        assertEquals("OK", ((TextView) action).getText().toString());
        action.performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        // A new request object shows the snackbar action asked again rather than reusing the
        // first.
        assertNotSame(asked, again);
        answerPaused(again, 0);
        // Granted: Camera and Movies are listed.
        assertEquals(2, m.rv_main.getAdapter().getItemCount());
    }

    @Test
    public void snackbarLeftAfterGrantInSettingsAsksNothing() {
        open(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        answerPaused(asked, -1);
        View action = a.findViewById(R.id.snackbar_action);
        controller.pause();
        shadowOf(app).grantPermissions(READ, WRITE);
        controller.resume();
        idle();
        fragment();
        // The snackbar captured before the pause is still on screen after the resume.
        assertTrue(action.isShown());
        action.performClick();
        // No new request: the last one is still the first, since access was already granted.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals(2, m.rv_main.getAdapter().getItemCount());
    }

    /** The system's dialog pauses the screen while it answers; on resume a new fragment comes in. */
    void answerPaused(ShadowActivity.PermissionsRequest request, int result) {
        // The pause comes before the answer, as the system dialog covers the screen while open.
        controller.pause();
        // A denial is reported with the rationale flag set, the case that brings in the snackbar
        // in the first test.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, result != 0);
        if (result == 0) {
            // Granting here too keeps the permission checks in line with the result dispatched
            // next.
            shadowOf(app).grantPermissions(READ, WRITE);
        }
        answer(request, result);
        controller.resume();
        System.gc();
        idle();
        fragment();
    }

    @Test
    public void foldersListedWithCountOrNoVideoText() {
        assertTrue(video(2).delete()); // its media row stays: the screen drops it
        open();
        assertEquals(asList("Movies"), names());
        TextView count = row(0).findViewById(R.id.tv_folder_count);
        // The count covers both Movies videos; by default the count shows and the path is hidden.
        assertEquals("2 videos", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_folder_path).getVisibility());
        assertEquals(View.GONE, m.noVideoFound.getVisibility());
        video(0).delete();
        video(1).delete();
        // A second open() builds a new activity; with no file left the list gets no adapter at all
        // and the empty text shows.
        open();
        assertEquals(View.VISIBLE, m.noVideoFound.getVisibility());
        assertNull(m.rv_main.getAdapter());
    }

    @Test
    public void gridListSwitchAndNotificationDialog() {
        open();
        // The notification dialog appears on every open; its text begins with the app name and a
        // space.
        Dialog notice = dialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_notification_alert_text)).getText().toString()
                .startsWith(app.getString(R.string.app_name) + " "));
        notice.findViewById(R.id.btn_notification_alert_cancel).performClick();
        assertFalse(notice.isShowing());
        // toolbarButton toggles the saved grid_view value between 1 (grid, 3 columns) and 0 (plain
        // list).
        m.toolbarButton.performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("grid_view", -1));
        assertEquals(3, ((GridLayoutManager) m.rv_main.getLayoutManager()).getSpanCount());
        // The grid keeps the name order, Camera before Movies.
        assertEquals(asList("Camera", "Movies"), names());
        m.toolbarButton.performClick();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("grid_view", -1));
        assertFalse(m.rv_main.getLayoutManager() instanceof GridLayoutManager);
        // the screen comes back: a new fragment and the dialog again; Allow opens the settings
        controller.pause().resume();
        idle();
        fragment();
        dialog().findViewById(R.id.btn_notification_alert_allow).performClick();
        // Allow opens the notification listener settings and closes the dialog.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sortSavedAppliedAndFollowedByActions() throws Exception {
        // Three parents up from Party.mp4 is the storage root, so Trip.mp4 makes a third folder,
        // Download.
        addVideo(new File(video(2).getParentFile().getParentFile().getParentFile(), "Download/Trip.mp4"));
        open();
        // Default order is by name, A to Z.
        assertEquals(asList("Camera", "Download", "Movies"), names());
        menu(R.id.sort_by);
        MaterialDialog sort = (MaterialDialog) dialog();
        sort.getRecyclerView().getChildAt(1).performClick(); // Name (Z to A)
        idle();
        // Index 1 in the sort list is saved as sort_type_main = 1 and reverses the name order at
        // once.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("sort_type_main", -1));
        List<String> shown = asList("Movies", "Download", "Camera");
        assertEquals(shown, names());
        row(0).performClick();
        // Row 0 now opens Movies, so taps follow the sorted order.
        assertEquals("Movies", next().getStringExtra("mName"));
        controller.pause().resume();
        idle();
        fragment();
        // After a resume the new fragment reads the saved sort and shows the same order.
        assertEquals(shown, names());
        sheet("Movies", R.id.lv_hide_bottom_main); // the folder shown at 0 is the one locked
        ok();
        // Locking Movies hides Beach.mp4 while Camera's Party.mp4 is untouched; the list keeps the
        // Z to A order without Movies.
        assertFalse(video(0).exists());
        assertTrue(video(2).exists());
        assertEquals(shown.subList(1, 3), names());
    }

    @Test
    public void fieldsChoiceSavedAndScreenRestarts() {
        open();
        menu(R.id.fields);
        MaterialDialog fields = (MaterialDialog) dialog();
        fields.getRecyclerView().getChildAt(0).performClick(); // + Location
        fields.getRecyclerView().getChildAt(2).performClick(); // - Number of videos
        // The chosen fields are saved at once, before the positive button, as the text 0:.
        assertEquals("0:", PreferenceManager.getDefaultSharedPreferences(app).getString("Fields_main", null));
        fields.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming finishes the activity and starts LauncherActivity again so the new fields
        // apply.
        assertTrue(a.isFinishing());
        Intent restart = next();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // The next activity is built from the restart intent itself.
        open(restart);
        // With Location on the path line shows; with Number of videos off the count hides.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_folder_path).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_folder_count).getVisibility());
    }

    @Test
    public void tapFolderOpensItsVideoList() {
        open();
        // Default order puts Camera at 0, so row 1 is Movies.
        row(1).performClick();
        Intent list = next();
        assertEquals(HDMXPlayerVideoList.class.getName(), list.getComponent().getClassName());
        assertEquals("main_page", list.getStringExtra("FROM"));
        assertEquals("Movies", list.getStringExtra("mName"));
    }

    @Test
    public void sheetLockHidesFolderDeleteAsksThenDeletes() {
        open();
        sheet("Movies", R.id.lv_hide_bottom_main);
        ok();
        for (int i = 0; i < 2; i++) {
            assertFalse(video(i).exists());
            // Locking renames each file to a dot-prefixed name in the same folder.
            assertTrue(new File(video(i).getParent(), "." + video(i).getName()).exists());
        }
        assertEquals(2, new PreferenceStore(app).getHiddenVideos().size());
        // The store keeps hidden paths in order, Beach's first.
        assertEquals(new File(video(0).getParent(), ".Beach.mp4").getPath(), new PreferenceStore(app).getHiddenVideos().get(0).path);
        assertEquals(asList("Camera"), names());
        sheet("Camera", R.id.lv_share_vList); // Delete: asks first
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel leaves the file in place.
        assertTrue(video(2).exists());
        sheet("Camera", R.id.lv_share_vList);
        ok();
        assertFalse(video(2).exists());
        // With its last folder deleted the screen shows the empty text.
        assertEquals(View.VISIBLE, m.noVideoFound.getVisibility());
    }

    @Test
    public void sheetRenameIgnoresBlankOrSameName() {
        open();
        File camera = video(2).getParentFile();
        // The blank name and camera, which differs from Camera only in case, are ignored, which is
        // why Camera is still listed for the next pass; only Clips renames the folder.
        for (String name : new String[]{"  ", "camera", "Clips"}) {
            sheet("Camera", R.id.lv_bottomSheet_rename);
            ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText(name);
            ok();
            // Lets delayed work from the rename run before the next pass opens the sheet.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertFalse(camera.exists());
        assertTrue(new File(camera.getParent(), "Clips/Party.mp4").exists());
    }

    @Test
    public void multiSelectCountCloseLockDelete() {
        open();
        row(0).performLongClick();
        row(1).performLongClick();
        assertEquals(View.VISIBLE, m.actionModeLayout.getVisibility());
        // Long click toggles a folder's selection; the count text has two spaces before items.
        assertEquals("2  items selected", m.selectedNoOfVideoTextView.getText().toString());
        row(1).performLongClick();
        assertEquals("1  items selected", m.selectedNoOfVideoTextView.getText().toString());
        a.findViewById(R.id.img_tbMainAction_Close).performClick();
        assertEquals(View.VISIBLE, m.toolbarLayout.getVisibility());
        // Closing the action bar clears every selection and brings the toolbar back.
        assertTrue(m.selectedPaths.isEmpty());
        row(1).performLongClick(); // Movies
        // Hide on a selection locks every video in the selected folders, here both Movies files.
        a.findViewById(R.id.img_tbMain_hideMultiple).performClick();
        ok();
        assertTrue(new File(video(0).getParent(), ".Beach.mp4").exists());
        assertTrue(new File(video(1).getParent(), ".city.mp4").exists());
        assertEquals(asList("Camera"), names());
        row(0).performLongClick();
        a.findViewById(R.id.img_tbMain_actionDelete).performClick();
        ok();
        assertFalse(video(2).exists());
        assertEquals(View.VISIBLE, m.noVideoFound.getVisibility());
    }

    @Test
    public void searchFiltersAndOpensPlayer() {
        open();
        a.findViewById(R.id.img_tbMain_OpenSearch).performClick();
        assertEquals(View.VISIBLE, m.searchLayout.getVisibility());
        // Matching ignores case: CITY finds city.mp4, and while there is search text the folder
        // list hides.
        m.searchEditText.setText("CITY");
        lay(a.getWindow().getDecorView());
        assertEquals(View.GONE, m.rv_main.getVisibility());
        assertEquals(1, m.searchRecyclerView.getAdapter().getItemCount());
        m.searchRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = next();
        assertEquals(HDMXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("main_search", play.getStringExtra("FROM"));
        // The player gets the matched file's path.
        assertEquals(video(1).getPath(), play.getStringExtra("video_url_search"));
        a.findViewById(R.id.img_tbMainSearch_close).performClick();
        // Close clears the text and shows the folder list again; back also hides the search bar
        // and restores the toolbar.
        assertEquals("", m.searchEditText.getText().toString());
        assertEquals(View.VISIBLE, m.rv_main.getVisibility());
        m.searchEditText.setText("zzz");
        assertEquals(0, m.searchRecyclerView.getAdapter().getItemCount());
        a.findViewById(R.id.img_tbMainSearch_back).performClick();
        assertEquals(View.VISIBLE, m.toolbarLayout.getVisibility());
        assertEquals(View.GONE, m.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, m.rv_main.getVisibility());
    }

    static void lastPlayed(String path) {
        // The mini player reads the last video's path and its played and total times from these
        // preferences.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setLastVideo(path);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("video_duration", "00:01").putString("video_total", "00:03").apply();
    }

    @Test
    public void continueWatchingMiniPlayer() {
        lastPlayed(video(0).getPath());
        ActivityManager.RunningServiceInfo popup = new ActivityManager.RunningServiceInfo();
        popup.service = new ComponentName(app, HDMXPlayerFloatingService.class);
        // Lists the floating-player service as running; the click on the mini player must stop it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(asList(popup));
        open();
        assertEquals(View.VISIBLE, m.playerLayout.getVisibility());
        // The title is the file name without its extension, and the times show as played/total.
        assertEquals("Beach", m.titleTextView.getText().toString());
        assertEquals("00:01/00:03", m.totalVideoDuration.getText().toString());
        // Glide's tag on the thumbnail view shows a load was started into it.
        assertNotNull(m.thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        m.playerLayout.performClick();
        assertEquals(HDMXPlayerFloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent play = next();
        assertEquals(HDMXPlayerPlayer.class.getName(), play.getComponent().getClassName());
        assertNull(play.getExtras());
    }

    @Test
    public void backLeavesToThirdSplash() {
        lastPlayed(video(0).getPath()); // the thumbnail adds Glide's own fragment
        open();
        controller.pause().resume(); // back on the screen: a new folder fragment after Glide's
        idle();
        a.onBackPressed();
        // Back starts ThirdSplashActivity and finishes this screen; the toolbar back button does
        // the same on a fresh open.
        assertEquals(ThirdSplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
        open();
        a.findViewById(R.id.img_tbList_back).performClick();
        assertEquals(ThirdSplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** The SD card's document tree (the device's externalstorage documents provider), over sdRoot. */
    public static class SdDocuments extends ContentProvider {
        /**
         * Card root shared by every provider instance; openWithSdCard sets it before the provider
         * is used.
         */
        static File sdRoot;

        static File file(Uri uri) {
            // The part after the first colon is the path below sdRoot: an id like
            // volume:Clips/Sd.mp4 maps to sdRoot/Clips/Sd.mp4, and one ending in a colon to sdRoot
            // itself.
            String id = DocumentsContract.getDocumentId(uri);
            return new File(sdRoot, id.substring(id.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = DocumentsContract.getDocumentId(uri);
            File f = file(uri);
            // A children query returns one row per entry of the folder; any other query returns
            // one row for the document itself.
            String[] names = uri.getPath().endsWith("/children") ? f.list() : new String[]{null};
            for (String name : names) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Child ids join the parent id and the name, with no slash after a root id
                    // ending in a colon: volume: and Clips give volume:Clips, then volume:Clips
                    // and Sd.mp4 give volume:Clips/Sd.mp4. Every other column gets the queried
                    // folder's name.
                    values[i] = columns[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
                            ? (id.endsWith(":") ? id : id + "/") + name : f.getName();
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            File f = file((Uri) extras.getParcelable(DocumentsContract.EXTRA_URI));
            // Rename keeps the parent folder and takes the new display name; any other method is
            // treated as a delete.
            if (method.equals("android:renameDocument")) {
                f.renameTo(new File(f.getParent(), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            } else {
                delete(f);
            }
            return new Bundle();
        }

        static void delete(File f) {
            // Children go first, depth first, so each folder is empty when its own delete runs.
            for (File child : f.isDirectory() ? f.listFiles() : new File[0]) {
                delete(child);
            }
            f.delete();
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up; only query and call do work, the other operations do nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] args) {
            return 0;
        }
    }

    /**
     * Tree URI the tests answer the folder picker with; appending a folder name gives a tree below
     * the card's root instead.
     */
    static final String TREE = "content://com.android.externalstorage.documents/tree/1234-5678%3A";

    /** A removable SD card with Clips/Sd.mp4 and Trips/Go.mp4, then the screen opened. */
    void openWithSdCard() throws Exception {
        // A fresh temp directory per call is the card's root and the public storage directory.
        SdDocuments.sdRoot = Files.createTempDirectory(java.nio.file.Paths.get("/tmp"), "sd").toFile();
        ShadowEnvironment.setExternalStoragePublicDirectory(SdDocuments.sdRoot.toPath());
        File appDir = app.getExternalFilesDir(null);
        // Marking the app's external files directory removable and mounted is what makes the
        // screen see a card.
        ShadowEnvironment.setExternalStorageRemovable(appDir, true);
        ShadowEnvironment.setExternalStorageState(appDir, Environment.MEDIA_MOUNTED);
        // Registered under the external storage documents authority, so the app's document calls
        // reach SdDocuments.
        Robolectric.setupContentProvider(SdDocuments.class, "com.android.externalstorage.documents");
        addVideo(new File(SdDocuments.sdRoot, "Clips/Sd.mp4"));
        addVideo(new File(SdDocuments.sdRoot, "Trips/Go.mp4"));
        open();
    }

    /** Yes on the SD card dialog, then the card's root picked. */
    void pickSdRoot() {
        // Yes starts the folder picker for a result; answering RESULT_OK with the root tree
        // completes the grant.
        dialog().findViewById(R.id.tv_sdcard_hint_yes).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.parse(TREE)));
        idle();
    }

    void renameTo(String folder, String name) {
        sheet(folder, R.id.lv_bottomSheet_rename);
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText(name);
        ok();
    }

    @Test
    public void sdCardRouteAsksForTheTreeAndResumes() throws Exception {
        openWithSdCard();
        // The removable volume's name tells SD paths from internal ones
        assertEquals(SdDocuments.sdRoot.getName(), m.sdCardName);
        // Internal videos resolve to a different storage name.
        assertNotEquals(m.sdCardName, m.getStorageName(video(0).getPath()));
        sheet("Clips", R.id.lv_hide_bottom_main);
        // Hiding on the card without a saved grant brings up the SD card dialog instead of
        // renaming the file.
        ok();
        dialog().findViewById(R.id.tv_sdcard_hint_yes).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // a folder, not the card's root: asked again
        shadowOf(a).receiveResult(pick, -1, new Intent().setData(Uri.parse(TREE + "Clips")));
        idle();
        pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Picking a folder that is not the root changes nothing on disk.
        assertTrue(new File(SdDocuments.sdRoot, "Clips/Sd.mp4").exists());
        shadowOf(a).receiveResult(pick, -1, new Intent().setData(Uri.parse(TREE)));
        idle();
        // The root tree is saved and its permission persisted, and the pending hide then runs.
        assertEquals(TREE, new PreferenceStore(app).getSdCardUri());
        assertEquals(TREE, app.getContentResolver().getPersistedUriPermissions().get(0).getUri().toString());
        assertTrue(new File(SdDocuments.sdRoot, "Clips/.Sd.mp4").exists());
        assertEquals(1, new PreferenceStore(app).getHiddenVideos().size());
        // with the grant a rename goes through the tree at once
        renameTo("Trips", "Travel");
        assertTrue(new File(SdDocuments.sdRoot, "Travel/Go.mp4").exists());
        // No picker was started this time.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void sdCardDialogCancelledThenAnotherActionRunsThatAction() throws Exception {
        openWithSdCard();
        sheet("Clips", R.id.lv_hide_bottom_main);
        ok();
        // Cancel drops the pending hide; the rename that follows asks for the card again.
        dialog().findViewById(R.id.tv_sdcard_hint_cancel).performClick();
        renameTo("Trips", "Travel");
        pickSdRoot();
        assertTrue(new File(SdDocuments.sdRoot, "Travel/Go.mp4").exists());
        // After the grant only the latest request, the rename, runs; the cancelled hide left
        // Sd.mp4 as it was.
        assertTrue(new File(SdDocuments.sdRoot, "Clips/Sd.mp4").exists());
        // with the grant a delete goes through the tree at once and the folder leaves the list
        sheet("Clips", R.id.lv_share_vList);
        ok();
        assertFalse(new File(SdDocuments.sdRoot, "Clips").exists());
        assertFalse(names().contains("Clips"));
    }

    @Test
    public void multiSelectDeleteOfSdFoldersAsksOnceAndDeletesAll() throws Exception {
        openWithSdCard();
        row(names().indexOf("Clips")).performLongClick();
        row(names().indexOf("Trips")).performLongClick();
        a.findViewById(R.id.img_tbMain_actionDelete).performClick();
        // Deleting two card folders without a grant asks once; after one pick both folders go.
        ok();
        pickSdRoot();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // No SD card dialog is left showing after the pick.
            assertFalse(d.isShowing() && d.findViewById(R.id.tv_sdcard_hint_yes) != null);
        }
        assertFalse(new File(SdDocuments.sdRoot, "Clips").exists());
        assertFalse(new File(SdDocuments.sdRoot, "Trips").exists());
    }

    @Test
    public void folderSizesPast2GbAddUp() {
        ContentValues big = new ContentValues();
        // Three billion bytes per Movies video is above Integer.MAX_VALUE (2,147,483,647), so only
        // a long sum holds the 6,000,000,000 total.
        big.put(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        app.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, big,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{"Movies"});
        open();
        assertEquals(asList("Camera", "Movies"), names());
        // folderItems follows the shown order, so index 1 is Movies.
        assertEquals(6_000_000_000L, m.folderItems.get(1).totalSize);
    }
}
