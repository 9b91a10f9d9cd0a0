/*
 * Lists the device's video folders and runs the folder actions open, multi-select, delete, hide
 * and rename. loadFolders turns VideoLoader's videos into vList, drops missing files and groups
 * them by folder name into parallel lists. From those it builds folderItems for the FolderAdapter
 * that setupRecyclerView attaches in grid or list form. Work on the volume named by sdCardName
 * needs a document tree grant; without one the request is parked in a pending flag and fields, the
 * picker opens, and onActivityResult resumes it. Setup runs in onCreateView when read access is
 * granted, otherwise in initialize after the permission result.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FolderAdapter;

import app.bottomsheet.MainBottomSheet;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;

import listener.ItemClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;

import comparators.FolderComparators;

import database.PlaylistDatabase;
import video.VideoItem;

import settings.PreferenceStore;
import helper.VideoLoader;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import listeners.AdListenerImpl;
import listeners.CancelListener;
import listeners.ConfirmLockListener;
import listeners.DeleteCancelListener;
import listeners.DeleteConfirmListener;
import listeners.InterstitialListener;
import listeners.LockCancelListener;
import listeners.LockOkListener;
import listeners.NativeAdLoadedListener;
import listeners.SearchTextWatcher;
import listeners.ToolbarButtonListener;
import listeners.ToolbarMenuListener;
import listeners.VideoCallbacks;

import app.util.MiscUtils;

import model.FolderItem;
import model.VideoEntry;

import utils.ErrorToast;
import utils.StorageChecker;

/**
 * Receives FolderAdapter row clicks (onItemClick, onItemLongClick), MainBottomSheet actions
 * (onAction) and both popup menu kinds, whose single onMenuItemClick serves both interfaces
 * because their signatures match. Most state is public, and the listener classes take this
 * instance in their constructors.
 */
@SuppressLint("WrongConstant")
public class HDMXPlayerMainActivity extends Fragment implements ItemClickListener, MainBottomSheet.MainActionListener,
        PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * Set only when setupRecyclerView picks the list layout; the grid branch leaves it unchanged.
     */
    public RecyclerView.LayoutManager linearLayoutManager;
    public FolderItem folderItem;
    /**
     * One FolderItem per distinct folder name, rebuilt by loadFolders and sorted in place by
     * sortFolders. It is created here, so the sort in onCreateView runs on an empty list even when
     * the setup block is skipped.
     */
    public ArrayList<FolderItem> folderItems = new ArrayList<>();
    /**
     * Per-folder video count text, appended by countFolderItems at the same index as folderNames,
     * folderPaths and videoSize, so loadFolders reads all four with one index.
     */
    public ArrayList<String> folderVideoCount;
    /**
     * Per-folder total of the video sizes, each parsed from the entry's size string and summed as
     * a long.
     */
    public ArrayList<Long> videoSize;
    /**
     * Videos of the folder picked for hiding by hideFolder, after entries whose file no longer
     * exists are removed.
     */
    public ArrayList<VideoEntry> folderVideoList;
    /**
     * SD card share of a hide. onActivityResult resumes a pending hide from this list, so it must
     * still hold those videos when the picker returns.
     */
    public ArrayList<VideoEntry> sdCardVideos;
    /**
     * Videos whose folder name is among the selected names, collected by hideSelectedVideos before
     * they are split by volume.
     */
    public ArrayList<VideoEntry> matchedModelList;
    public ArrayList<VideoEntry> internalVideos;
    /**
     * Working copy of the stored hidden videos. Each hide reloads it from preferenceHelper,
     * appends one entry and saves it back.
     */
    public ArrayList<VideoItem> hiddenVideoItems;
    /**
     * Paths of the long-pressed folders. hideSelectedVideos rewrites them in place to their last
     * path segments, and resetSelection empties it.
     */
    public ArrayList<String> selectedPaths;
    /**
     * With pendingPath, the rename that onActivityResult resumes while isRenamePending is set.
     */
    public String pendingNewName;
    /**
     * Path of the last SD card delete request; the branch that already holds a grant deletes this
     * path.
     */
    public String deleteFilePath;
    /**
     * The SD card paths of one delete that wait for the SD card picker; its answer deletes them all.
     */
    public ArrayList<String> pendingDeletePaths = new ArrayList<>();
    /**
     * Parent directory of the last video matched by hideFolder. checkHideLocation takes its volume
     * name to choose the SD card route or the internal one.
     */
    public String selectedFolderFullPath;
    public String pendingPath;
    /**
     * Held in a field so the dialog's own buttons can dismiss it.
     */
    public AlertDialog notificationDialog;
    public Snackbar permissionSnackbar;
    public ProgressBar progressBar;
    public RecyclerView rv_main;
    /**
     * Target of the last rename, kept so its absolute path can be passed to fileUtils.scanFile.
     */
    public File renamedFile;
    /**
     * True while the last played video is found in vList; the search back button reads it to bring
     * the player bar back.
     */
    public boolean isPlayerVisible;
    public RelativeLayout playerLayout;
    public RelativeLayout actionModeLayout;
    /**
     * Number of selected folders. onItemLongClick keeps it equal to selectedPaths.size(), and
     * resetSelection sets it to zero.
     */
    public int selectedItemCount;
    public RelativeLayout searchLayout;
    /**
     * Cleared by each setup. The first onResume after that only sets it true, and later resumes
     * may refresh the player bar.
     */
    public boolean isInitialized;
    public RelativeLayout toolbarLayout;
    public boolean isRenamePending;
    public RecyclerView searchRecyclerView;
    /**
     * Volume segment of the SD card root, e.g. "ABCD-1234" from "/storage/ABCD-1234". It stays
     * null without an SD card, and since equalsIgnoreCase(null) is false, every path then takes
     * the internal route.
     */
    public String sdCardName;
    /**
     * Set true during onCreateView's setup and again by onRequestPermissionsResult before
     * initialize, but onCreateView leaves it false when it ends. onResume refreshes the player bar
     * only while it is true.
     */
    public boolean isLoading;
    public PreferenceStore preferenceHelper;
    public boolean isSearchClicked;
    public Toolbar toolbar;
    public FolderAdapter folderAdapter;
    public TextView noVideoFound;
    /**
     * Every video from VideoLoader whose file exists. Folder building, hiding, stale-duration
     * cleanup and the player bar all read it.
     */
    public ArrayList<VideoEntry> vList;
    public TextView selectedNoOfVideoTextView;
    public AlertDialog lockDialog;
    public TextView totalVideoDuration;
    public PlaylistDatabase databaseHelper;
    public TextView titleTextView;
    public DividerItemDecoration itemDecoration;
    public ErrorToast fileUtils;
    public EditText searchEditText;
    public ArrayList<String> folderNames;
    public StorageChecker storageChecker;
    public ArrayList<String> folderPaths;
    /**
     * Last result of getStorageName. When canonicalizing a path fails, the previous value is
     * returned again.
     */
    public String storageName;
    public ImageView toolbarButton;
    /**
     * Search results. onItemClick reads a search row's position from it, and the search back
     * button clears it.
     */
    public ArrayList<VideoEntry> filterSearchModelList;
    public View rootView;
    /**
     * Dot-prefixed path of the last hide target, set by hideFileCompat and hideFile before the
     * rename is tried, then stored in the hidden-video record.
     */
    public String lastMovedPath;
    public AlertDialog sdCardDialog;
    public ImageView goBack;
    public ImageView hideImageView;
    /**
     * Saved sort index 0 to 3, read from "sort_type_main" in onCreateView and onResume and used by
     * refreshFolders.
     */
    public int sortBy;
    public ImageView thumbnail;
    public InterstitialAd mInterstitialAd;
    public ImageView searchOpenButton;
    public CardView cv_native_ad;
    public ImageView actionCloseButton;
    public SharedPreferences preferences;
    public ImageView actionDeleteButton;
    public ImageView actionMoreButton;
    public ImageView searchBackButton;
    public ImageView searchCloseButton;
    public ImageView img_toolbar_main;
    /**
     * Set when a delete of pendingDeletePaths waits for the SD card picker.
     */
    public boolean isDeletePending;
    public boolean isHidePending;
    /**
     * Request code of the storage permission request, matched in onRequestPermissionsResult and
     * checked in onActivityResult.
     */
    public int REQUEST_PERMISSION_CODE = 100;
    public boolean multiSelect = false;
    /**
     * Counts permission results that carry any other request code; only the first of them shows
     * the snackbar.
     */
    public int permissionRequestCount = 0;
    /**
     * 1 gives the three-column grid and 0 the list. initLists replaces it with the saved
     * "grid_view" value, which defaults to 0.
     */
    public int gridViewMode = 1;
    /**
     * Position of the folder whose bottom sheet sent the last action; the dialog listeners read it.
     */
    public int actionPosition;

    /**
     * Shows a popup over the anchor with this fragment as its listener. The main toolbar button
     * gets the main menu; any other anchor, such as the action-mode more button, gets the action
     * menu.
     */
    public static void showPopupMenu(HDMXPlayerMainActivity main, View anchor) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(main.getActivity(), R.style.PopupMenu), anchor);
        popupMenu.setOnMenuItemClickListener(main);
        int menuRes = (anchor.getId() == R.id.img_toolbar_main) ? R.menu.hdmxplayermenu_main : R.menu.hdmxplayermenu_action;
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Asks to confirm hiding the multi-selected folders. The dialog is kept in lockDialog, the
     * same field that showHideDialog writes.
     */
    public static void showLockConfirmDialog(HDMXPlayerMainActivity main) {
        AlertDialog.Builder builder = new AlertDialog.Builder(main.getActivity());
        builder.setTitle(R.string.lock_conform);
        builder.setMessage(R.string.lock_conform_desc);
        builder.setPositiveButton("OK", new ConfirmLockListener(main));
        builder.setNegativeButton("Cancel", new CancelListener(main));
        (main.lockDialog = builder.create()).show();
    }

    /**
     * Hides the videos of every selected folder. SD card videos go through the document tree, and
     * the rest are renamed with java.io.File. Any exception ends the whole run with an error
     * message.
     */
    public static void hideSelectedVideos(HDMXPlayerMainActivity main) {
        try {
            main.matchedModelList.clear();
            int count = 0;
            // replace every selected path by its last path segment
            for (int i = 0; i < main.selectedPaths.size(); i++) {
                count++;
                main.selectedPaths.add(main.selectedPaths.get(i).substring(main.selectedPaths.get(i).lastIndexOf("/") + 1));
                main.selectedPaths.remove(i);
                // The check keeps i at 0 until every entry present at the start has been rotated
                // off the front, e.g. [/s/Movies, /s/Clips] becomes [Movies, Clips]. Any later
                // passes add and remove a name each, which leaves the same set of names.
                if (count < main.selectedPaths.size()) {
                    i--;
                }
            }
            // Matching is by folder name, so videos in any folder bearing a selected name are
            // taken.
            for (int i = 0; i < main.vList.size(); i++) {
                if (main.selectedPaths.contains(main.vList.get(i).folderName)) {
                    main.matchedModelList.add(main.vList.get(i));
                    String.valueOf(new File(main.vList.get(i).path).getParentFile());
                }
            }
            // Both lists come from initLists, so they are emptied here before this run's split.
            if (main.internalVideos != null && main.sdCardVideos != null) {
                main.sdCardVideos.clear();
                main.internalVideos.clear();
            }
            // A match goes to sdCardVideos when the volume segment of its path equals sdCardName,
            // otherwise to internalVideos.
            for (int i = 0; i < main.matchedModelList.size(); i++) {
                (main.getStorageName(main.matchedModelList.get(i).path).equalsIgnoreCase(main.sdCardName)
                        ? main.sdCardVideos : main.internalVideos).add(main.matchedModelList.get(i));
            }
            // SD card videos are handled first. Without a grant they wait in sdCardVideos for the
            // picker, while the internal ones are still hidden right away below.
            if (main.sdCardVideos != null && !main.sdCardVideos.isEmpty()) {
                main.hideVideosWithPermission(main.sdCardVideos);
            }
            if (main.internalVideos != null && !main.internalVideos.isEmpty()) {
                main.hideInternalVideos(main.internalVideos);
            }
        } catch (Exception e) {
            MiscUtils.showError(e, main, "Some Error Occurs 11");
        }
    }

    /**
     * Switches the toolbar to search mode, hiding the normal toolbar and the player bar, then
     * focuses the field.
     */
    public static void openSearch(HDMXPlayerMainActivity main) {
        try {
            main.isSearchClicked = true;
            main.searchEditText.requestFocus();
            main.toolbarLayout.setVisibility(View.GONE);
            main.searchLayout.setVisibility(View.VISIBLE);
            main.playerLayout.setVisibility(View.GONE);
            // show the keyboard for the search field
            Activity host = main.getActivity();
            EditText target = main.searchEditText;
            // Keyboard failures are caught here, so the layout switch above still stands and the
            // outer error message is not shown.
            try {
                target.requestFocus();
                ((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            MiscUtils.showError(e, main, "Some Error Occurs 24");
        }
    }

    /**
     * Opens the system screen for notification listener access; the notification dialog's allow
     * button leads here.
     */
    public static void openNotificationSettings(HDMXPlayerMainActivity main) {
        main.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * Ends multi-select: count zeroed, normal toolbar back, selection emptied and the adapter
     * redrawn. It runs after deletes, on the action close button, on the SD card dialog's cancel
     * and before a folder is opened.
     */
    public void resetSelection() {
        selectedItemCount = 0;
        multiSelect = false;
        selectedNoOfVideoTextView.setText(R.string.zero_item);
        toolbarLayout.setVisibility(View.VISIBLE);
        actionModeLayout.setVisibility(View.GONE);
        selectedPaths.clear();
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes from duration_table every stored row whose path is no longer in vList, so vList must
     * be loaded first; with an empty vList every row goes. E.g. stored a (id 5) and b (id 7) with
     * only a in vList deletes id 7.
     */
    public final void removeStaleDurations() {
        ArrayList<VideoItem> storedDurations = databaseHelper.getAllDurations();
        ArrayList<String> storedPaths = new ArrayList<>();
        ArrayList<String> libraryPaths = new ArrayList<>();
        for (VideoEntry model : vList) {
            libraryPaths.add(model.path);
        }
        for (VideoItem item : storedDurations) {
            storedPaths.add(item.path);
        }
        VideoItem tempItem = new VideoItem();
        for (int i = 0; i < storedPaths.size(); i++) {
            if (!libraryPaths.contains(storedPaths.get(i))) {
                String path = storedPaths.get(i);
                int id = 0;
                // The first stored item with that path supplies the id. A writable database is
                // opened and closed again for each deletion.
                for (VideoItem item : storedDurations) {
                    if (item.path.equals(path)) {
                        id = item.id;
                        break;
                    }
                }
                tempItem.id = id;
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                db.delete("duration_table", "id = ?", new String[]{String.valueOf(tempItem.id)});
                db.close();
            }
        }
    }

    /**
     * Finishes setup once onRequestPermissionsResult reports read access, in onCreateView's order.
     * Views are bound before initLists and the listeners, and loadFolders fills vList before the
     * adapter, the player bar and the duration cleanup use it. Unlike onCreateView it calls no
     * refreshFolders and sets no toolbarButton listener.
     */
    public final void initialize() {
        ErrorToast.setup(getActivity());
        (progressBar = rootView.findViewById(R.id.pb_main)).setVisibility(View.VISIBLE);
        databaseHelper = new PlaylistDatabase(getActivity());
        isInitialized = false;
        toolbar = rootView.findViewById(R.id.tb_main);
        bindViews(rootView);
        initLists();
        img_toolbar_main.setOnClickListener(new ToolbarMenuListener(this));
        setupClickListeners();
        loadFolders();
        setupRecyclerView();
        updateCurrentVideo();
        removeStaleDurations();
        detectSdCardName();
        setupSearchListeners();
    }

    /**
     * Shows the player bar when some vList path contains the stored last path. The title is cut at
     * the first dot ("clip.v2.mp4" shows "clip"), Glide loads the thumbnail, and the text reads
     * position/total, e.g. "01:20/05:00", each defaulting to "00:00". Each entry before a match
     * hides the bar, so it ends hidden if nothing matches. An empty stored path or empty vList
     * leaves it as it was.
     */
    public final void updateCurrentVideo() {
        if (!preferenceHelper.getLastVideoPath().equalsIgnoreCase("")) {
            isPlayerVisible = true;
            String videoPath = preferenceHelper.getLastVideoPath();
            for (VideoEntry model : vList) {
                String modelVideoPath = model.path;
                if (modelVideoPath != null && modelVideoPath.contains(videoPath)) {
                    searchRecyclerView.getVisibility();
                    playerLayout.setVisibility(View.VISIBLE);
                    String videoName = new File(preferenceHelper.getLastVideoPath()).getName();
                    titleTextView.setText(videoName.substring(0, videoName.indexOf(".")));
                    Glide.with(getActivity()).load(preferenceHelper.getLastVideoPath()).into(thumbnail);
                    Object[] params = new Object[2];
                    params[0] = (preferenceHelper.preferences = PreferenceManager.getDefaultSharedPreferences(preferenceHelper.context))
                            .getString("video_duration", "00:00");
                    params[1] = (preferenceHelper.preferences = PreferenceManager.getDefaultSharedPreferences(preferenceHelper.context))
                            .getString("video_total", "00:00");
                    totalVideoDuration.setText(String.format("%s/%s", params));
                    return;
                }
                isPlayerVisible = false;
                playerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new FolderAdapter over the current lists on each call. With no folders it shows the
     * empty-state text and returns before attaching anything.
     */
    public final void setupRecyclerView() {
        int viewMode = gridViewMode;
        try {
            if (folderNames == null || folderNames.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                noVideoFound.setVisibility(View.VISIBLE);
                return;
            }
            noVideoFound.setVisibility(View.GONE);
            LinearLayoutManager itemLayout;
            if (viewMode == 1) {
                folderAdapter = new FolderAdapter(folderNames, folderVideoCount, getActivity(), "g", folderItems);
                // Three columns, and the lookup gives every item a span of one.
                GridLayoutManager grid = new GridLayoutManager(getActivity(), 3);
                itemLayout = grid;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
                rv_main.setLayoutManager(itemLayout);
            } else if (viewMode == 0) {
                // List mode also stores its manager in linearLayoutManager. Any other mode value
                // builds no adapter and keeps the previous one.
                folderAdapter = new FolderAdapter(folderNames, folderVideoCount, getActivity(), "l", folderItems);
                itemLayout = new LinearLayoutManager(getActivity());
                linearLayoutManager = itemLayout;
                rv_main.setLayoutManager(itemLayout);
            }
            rv_main.setAdapter(folderAdapter);
            folderAdapter.clickListener = this;
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeated after the try, so after an exception inside it the adapter and click listener
        // are still attached.
        rv_main.setAdapter(folderAdapter);
        folderAdapter.clickListener = this;
    }

    /**
     * Puts a new empty list in every list field and creates preferenceHelper. It must run before
     * loadFolders and before any adapter is built, since those fill and read these lists.
     */
    public final void initLists() {
        fileUtils = new ErrorToast();
        vList = new ArrayList<>();
        folderNames = new ArrayList<>();
        folderPaths = new ArrayList<>();
        preferenceHelper = new PreferenceStore(getActivity());
        selectedPaths = new ArrayList<>();
        folderVideoList = new ArrayList<>();
        matchedModelList = new ArrayList<>();
        hiddenVideoItems = new ArrayList<>();
        internalVideos = new ArrayList<>();
        sdCardVideos = new ArrayList<>();
        itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        storageChecker = new StorageChecker();
        folderVideoCount = new ArrayList<>();
        videoSize = new ArrayList<>();
        // 0: list mode, 1: grid mode
        gridViewMode = (preferenceHelper.preferences = PreferenceManager.getDefaultSharedPreferences(preferenceHelper.context))
                .getInt("grid_view", 0);
        folderItems = new ArrayList<>();
        filterSearchModelList = new ArrayList<>();
    }

    /**
     * Starts ThirdSplashActivity and finishes every activity of this task's affinity.
     */
    public void goBack() {
        startActivity(new Intent(getActivity(), ThirdSplashActivity.class));
        ActivityCompat.finishAffinity(getActivity());
    }

    /**
     * Builds and shows the dialog. It cannot be cancelled, so only its two buttons
     * close it. The message is the app name, a space and the notification text.
     */
    public final void showNotificationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.hdmxplayeralert_notification, null);
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setCancelable(false);
        Button confirmButton = dialogLayout.findViewById(R.id.btn_notification_alert_allow);
        Button cancelButton = dialogLayout.findViewById(R.id.btn_notification_alert_cancel);
        TextView messageText = dialogLayout.findViewById(R.id.tv_notification_alert_text);
        messageText.setText(getString(R.string.app_name)
                .concat(MiscUtils.newStringBuilderFrom(" ").append(getString(R.string.notification_dialog)).toString()));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings(HDMXPlayerMainActivity.this);
                notificationDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });
        (notificationDialog = dialogBuilder.create()).show();
    }

    /**
     * Rebuilds vList and all folder lists from scratch and shows the progress bar, which
     * setupRecyclerView hides. Exceptions are only printed, leaving the lists as far as they got.
     */
    public void loadFolders() {
        try {
            folderItems.clear();
            vList.clear();
            folderNames.clear();
            folderPaths.clear();
            folderVideoCount.clear();
            videoSize.clear();
            int i = 0;
            progressBar.setVisibility(View.VISIBLE);
            new VideoLoader().loadVideos(getActivity(), vList);
            for (int j = 0; j < vList.size(); j++) {
                // Entries whose file is gone are removed, and j-- rechecks the index the next
                // entry has shifted into.
                if (!new File(vList.get(j).path).exists()) {
                    vList.remove(j);
                    j--;
                }
            }
            // Names are compared ignoring case, so the first video seen fixes a folder's name and
            // its parent directory as the folder's path; "Movies" and "movies" become one folder.
            for (int j = 0; j < vList.size(); j++) {
                int k;
                for (k = 0; k < folderNames.size() && !folderNames.get(k).equalsIgnoreCase(vList.get(j).folderName); k++) {
                }
                if (k == folderNames.size()) {
                    folderNames.add(vList.get(j).folderName);
                    folderPaths.add(String.valueOf(new File(vList.get(j).path).getParentFile()));
                }
            }
            // The iterator and i advance together, so item i reads entry i of all four parallel
            // lists; countFolderItems appends entry i just before it is read.
            Iterator<String> folderIterator = folderNames.iterator();
            if (folderNames.size() > 0) {
                while (folderIterator.hasNext()) {
                    countFolderItems(folderIterator.next());
                    folderItem = new FolderItem();
                    File folderFile = new File(folderPaths.get(i));
                    // dateModified keeps the directory's modification time as Date.toString()
                    // text.
                    Date lastModified = new Date(folderFile.lastModified());
                    folderItem.dateModified = lastModified.toString();
                    folderItem.name = folderNames.get(i);
                    folderItem.videoCount = folderVideoCount.get(i);
                    folderItem.path = folderPaths.get(i);
                    folderItem.totalSize = videoSize.get(i);
                    folderItems.add(folderItem);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full reload: the divider is removed, the lists rebuilt, sorted by sortBy, a new adapter
     * attached and the player bar checked again. The notify is skipped without folders, since
     * setupRecyclerView attached nothing then.
     */
    public final void refreshFolders() {
        rv_main.removeItemDecoration(itemDecoration);
        loadFolders();
        sortFolders(folderItems, sortBy);
        setupRecyclerView();
        updateCurrentVideo();
        try {
            if (folderNames != null && !folderNames.isEmpty()) {
                folderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only when write access is missing and no rationale is due. Write is requested first and
     * read second. onRequestPermissionsResult reads grantResults[0] and [1] by that order.
     * With write access missing and a rationale due, the snackbar offers the request instead.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, REQUEST_PERMISSION_CODE);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionSnackbar();
        }
    }

    /**
     * Wires the search buttons and the text watcher. Close only empties the text, while back
     * leaves search mode.
     */
    public void setupSearchListeners() {
        try {
            searchOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch(HDMXPlayerMainActivity.this);
                }
            });
            searchCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText("");
                }
            });
            // Back restores the folder list and toolbar and hides the keyboard. It shows the
            // player bar again when isPlayerVisible, and checks it anew once setup has run.
            searchBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSearchClicked = false;
                    searchEditText.setText("");
                    filterSearchModelList.clear();
                    rv_main.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.GONE);
                    Activity activity = getActivity();
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currView = activity.getCurrentFocus();
                        // With nothing focused, a fresh unattached View is used so
                        // hideSoftInputFromWindow still gets a window token to read.
                        if (currView == null) {
                            currView = new View(activity);
                        }
                        inputMethodManager.hideSoftInputFromWindow(currView.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isPlayerVisible) {
                        playerLayout.setVisibility(View.VISIBLE);
                    }
                    if (isInitialized) {
                        updateCurrentVideo();
                    }
                }
            });
            // A failed watcher registration gets its own toast, so the button listeners above stay
            // set.
            try {
                searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            } catch (Exception e) {
                e.printStackTrace();
                ErrorToast.showToast(getActivity(), "Some Error Occurs 22");
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 21");
        }
    }

    /**
     * Starts the system folder picker with request code 99; the chosen tree arrives in
     * onActivityResult.
     */
    public final void openDocumentTree() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 99);
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 17");
        }
    }

    /**
     * The snackbar stays until its action is pressed, and OK asks for storage permission again.
     * It goes in the activity's content, as onCreateView runs before the fragment's view is in the
     * window, so it can outlive its fragment (LauncherActivity puts a new one in on each resume);
     * once that fragment is gone, OK asks nothing.
     */
    public final void showPermissionSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.req_perm, Snackbar.LENGTH_INDEFINITE);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isAdded()) {
                        return;
                    }
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                }
            };
            snackbar.setAction("OK", listener);
            // held here: while another snackbar still shows, Material queues this one by a weak reference
            permissionSnackbar = snackbar;
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the SD card folder picker. Yes opens it; cancel dismisses, ends multi-select and
     * toasts "Failed". The pending flag stays set, and the next request sets its own flag and
     * clears the others.
     */
    public final void showSdCardDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.hdmxplayerhint_sdcard_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView yesTextView = dialogView.findViewById(R.id.tv_sdcard_hint_yes);
        TextView cancelTextView = dialogView.findViewById(R.id.tv_sdcard_hint_cancel);
        builder.setView(dialogView);
        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDocumentTree(HDMXPlayerMainActivity.this);
                sdCardDialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardDialog.dismiss();
                resetSelection();
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        (sdCardDialog = builder.create()).show();
    }

    /**
     * count starts at 1 and countText takes its value before the increment, so three matches give "3".
     * No match gives "" and 0. Each size is parsed as a long, so a non-numeric size throws, and
     * sizes and sums past 2 GB are kept whole.
     */
    public final void countFolderItems(String directoryName) {
        int count = 1;
        String countText = "";
        long sum = 0;
        for (int i = 0; i < vList.size(); i++) {
            if (directoryName.equalsIgnoreCase(vList.get(i).folderName)) {
                countText = String.valueOf(count);
                sum = Long.parseLong(vList.get(i).size) + sum;
                count++;
            }
        }
        // Appended at the index of the folder loadFolders is building, so the four lists stay
        // aligned.
        folderVideoCount.add(countText);
        videoSize.add(sum);
    }

    /**
     * Handles both popup menus. action_list_action_properties, action_list_action_share and
     * action_main_ return true without doing anything. Fields and sort open dialogs, and unknown
     * ids return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        MaterialDialog.Builder builder;
        switch (item.getItemId()) {
            case R.id.action_list_action_properties:
            case R.id.action_list_action_share:
            case R.id.action_main_:
                return true;
            case R.id.fields: {
                item.getItemId();
                // "Fields_main" holds colon-separated indexes. E.g. "0:2:" splits to ["0","2"],
                // since split drops trailing empty strings, and those items are preselected. A
                // non-number throws.
                String[] split = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Fields_main", "2")
                        .split(":");
                Integer[] values = new Integer[split.length];
                for (int i = 0; i < split.length; i++) {
                    if (split[i] != null) {
                        values[i] = Integer.parseInt(split[i]);
                    }
                }
                builder = new MaterialDialog.Builder(getActivity());
                builder.title("Fields_main");
                builder.items(R.array.fields_main);
                MaterialDialog.ListCallbackMultiChoice callback = new MaterialDialog.ListCallbackMultiChoice() {
                    // With alwaysCallMultiChoiceCallback this runs on each toggle. The string is
                    // saved after every index, so the last save holds them all, e.g. "0:2:". An
                    // empty choice saves "2".
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        StringBuilder selection = new StringBuilder();
                        if (which.length > 0) {
                            for (Integer idx : which) {
                                selection.append(idx);
                                selection.append(":");
                                saveFields(getActivity(), "multiselected_index", selection.toString());
                            }
                        } else {
                            saveFields(getActivity(), "multiselected_index", "2");
                        }
                        return true;
                    }
                };
                builder.itemsCallbackMultiChoice(values, callback);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // OK restarts the host activity with its own intent, with the transitions
                        // turned off.
                        dialog.dismiss();
                        // restart the host activity without animation
                        Fragment uiComponent = HDMXPlayerMainActivity.this;
                        Intent intent = uiComponent.getActivity().getIntent();
                        uiComponent.getActivity().overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        uiComponent.getActivity().finish();
                        uiComponent.getActivity().overridePendingTransition(0, 0);
                        uiComponent.startActivity(intent);
                    }
                });
                builder.cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                builder.alwaysCallMultiChoiceCallback();
                builder.positiveText("Ok");
                builder.negativeText("Cancel");
                break;
            }
            case R.id.sort_by: {
                builder = new MaterialDialog.Builder(getActivity());
                builder.title("Sort by");
                builder.items(R.array.sort_by_main);
                // The saved index preselects an item. Choosing one saves it, sorts folderItems in
                // place and redraws the adapter.
                int sortType = preferences.getInt("sort_type_main", 0);
                MaterialDialog.ListCallbackSingleChoice listener = new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putInt("sort_type_main", which);
                        editor.apply();
                        editor.commit();
                        sortFolders(folderItems, which);
                        folderAdapter.notifyDataSetChanged();
                        return true;
                    }
                };
                builder.itemsCallbackSingleChoice(sortType, listener);
                break;
            }
            default:
                return false;
        }
        // Both dialog cases end here, and the method returns false after showing the dialog.
        builder.show();
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads a fresh interstitial on each resume and sorts folderItems again by the saved order.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new InterstitialListener(this));
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sortBy = preferences.getInt("sort_type_main", 0);
        Log.e("TAG", String.valueOf(sortBy));
        // sortFolders itself also ignores values outside 0 to 3.
        if (sortBy == 0) {
            sortFolders(folderItems, 0);
        } else if (sortBy == 1) {
            sortFolders(folderItems, 1);
        } else if (sortBy == 2) {
            sortFolders(folderItems, 2);
        } else if (sortBy == 3) {
            sortFolders(folderItems, 3);
        }
        // The first resume after setup only marks it done. Later ones check the player bar again
        // while search is closed and isLoading is set.
        try {
            if (!isInitialized) {
                isInitialized = true;
            } else if (!isSearchClicked && isLoading) {
                updateCurrentVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the running services for HDMXPlayerFloatingService by class name and returns true on
     * the first match.
     */
    public static boolean isFloatingServiceRunning(HDMXPlayerMainActivity main, Context context) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (HDMXPlayerFloatingService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the videos of the folder at position by name, drops missing files and hands them to
     * checkHideLocation. An empty name or empty vList passes an empty list and leaves
     * selectedFolderFullPath from an earlier call.
     */
    public static void hideFolder(HDMXPlayerMainActivity main, int position) {
        try {
            main.folderVideoList.clear();
            String folderName = main.folderItems.get(position).name;
            if (main.vList != null && !main.vList.isEmpty() && !folderName.isEmpty()) {
                for (int i = 0; i < main.vList.size(); i++) {
                    if (folderName.equalsIgnoreCase(main.vList.get(i).folderName)) {
                        main.folderVideoList.add(main.vList.get(i));
                        // Overwritten on each match, so the directory of the last matched video is
                        // kept.
                        main.selectedFolderFullPath = String.valueOf(new File(main.vList.get(i).path).getParentFile());
                    }
                }
                for (int i = 0; i < main.folderVideoList.size(); i++) {
                    if (!new File(main.folderVideoList.get(i).path).exists()) {
                        main.folderVideoList.remove(i);
                        i--;
                    }
                }
            }
            main.checkHideLocation(main.folderVideoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "action" deletes the multi-selection and "Bottom" the bottom sheet's folder; the confirm
     * listener carries the string on.
     */
    public final void showDeleteDialog(String action) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_dialog);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton("Delete", new DeleteConfirmListener(this, action));
            builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties pendingDeletePaths first, so only this run's SD paths share one picker dialog.
     * "action" deletes each selected path, and "Bottom" the folder at position. The selection is
     * reset afterwards in both cases.
     */
    public static void deleteVideosOrFolderInList(HDMXPlayerMainActivity main, String action, int position) {
        try {
            main.pendingDeletePaths.clear();
            if (action.equalsIgnoreCase("action")) {
                // deleting using action mode
                if (main.selectedPaths.isEmpty()) {
                    Toast.makeText(main.getActivity(), "No video selected, no video delete", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < main.selectedPaths.size(); i++) {
                        main.deleteFolder(main.selectedPaths.get(i));
                    }
                }
            } else if (action.equalsIgnoreCase("Bottom")) {
                // deleting a single folder from the bottom sheet
                main.deleteFolder(main.folderItems.get(position).path);
            }
            main.resetSelection();
        } catch (Exception e) {
            MiscUtils.showError(e, main, "Some Error Occurs 14");
        }
    }

    /**
     * Hides each internal video by renaming it to a dot-prefixed sibling, then records it. A
     * non-numeric id throws after that file's rename, shows a toast and skips the rest of the
     * videos.
     */
    public final void hideInternalVideos(ArrayList<VideoEntry> videos) {
        for (int i = 0; i < videos.size(); i++) {
            try {
                if (hideFileCompat(new File(videos.get(i).path))) {
                    fileUtils.scanFile(videos.get(i).path, getActivity());
                    VideoItem videoItem = new VideoItem();
                    videoItem.videoId = Long.valueOf(videos.get(i).id);
                    videoItem.hiddenPath = lastMovedPath;
                    videoItem.path = lastMovedPath;
                    videoItem.filePath = new File(lastMovedPath).getName();
                    // The stored list replaces the field, the new record is appended and the whole
                    // list saved. The folders are reloaded after each hidden video.
                    hiddenVideoItems.clear();
                    hiddenVideoItems = preferenceHelper.getHiddenVideos();
                    hiddenVideoItems.add(videoItem);
                    preferenceHelper.setHiddenVideos(hiddenVideoItems);
                    ErrorToast.showSnackbar(getActivity(), rv_main, "Folder is locked");
                    refreshFolders();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ErrorToast.showToast(getActivity(), "Some Error Occurs 40");
                break;
            }
        }
    }

    /**
     * Ignores blank names and names equal to the current one ignoring case ("Movies" to "movies"
     * does nothing). Folders on the SD card volume are renamed through the document tree, others
     * through File.renameTo.
     */
    public static void renameFolder(HDMXPlayerMainActivity main, String newName, int position) {
        try {
            String folderPath = main.folderItems.get(position).path;
            String folderName = new File(main.folderItems.get(position).path).getName();
            if (newName.trim().length() != 0 && !newName.equalsIgnoreCase(folderName)) {
                try {
                    if (main.getStorageName(folderPath).equalsIgnoreCase(main.sdCardName)) {
                        main.requestForRename(folderPath, newName);
                    } else {
                        main.renameFileTo(folderPath, newName);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorToast.showToast(main.getActivity(), "Some Error Occurs 31");
                }
            }
        } catch (Exception e) {
            MiscUtils.showError(e, main, "Some Error Occurs 30");
        }
    }

    /**
     * Fills the ad using VideoCallbacks bound to this fragment.
     */
    public static void populateNativeAdView(HDMXPlayerMainActivity main, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        populateNativeAdView(nativeAd, adView, new VideoCallbacks(main));
    }

    /**
     * Video content goes into the MediaView, and otherwise the first image is shown. setNativeAd
     * comes last, after all asset views are registered and filled.
     * The splash and thank-you screens fill their ads here too, with their own callbacks.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, VideoController.VideoLifecycleCallbacks callbacks) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(callbacks);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        // Without video the ad's first image must exist. The asset view not used is hidden.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // A missing price, store, rating or advertiser becomes INVISIBLE and keeps its space,
        // while a missing icon is GONE.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Dispatches by the clicked view's id. The row's more button opens the bottom sheet with "pos"
     * and "name_file", a folder card opens its video list, and a search row plays the result at
     * position. Both opens try the interstitial after starting.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            if (view.getId() == R.id.img_row_more) {
                MainBottomSheet mainBottomSheet = new MainBottomSheet();
                Bundle mainBundle = new Bundle();
                mainBundle.putInt("pos", position);
                mainBundle.putString("name_file", folderItems.get(position).name);
                mainBottomSheet.setArguments(mainBundle);
                mainBottomSheet.show(getChildFragmentManager(), "bottom_view_main");
            } else if (view.getId() == R.id.cv_roe_main) {
                // Opening a folder ends any multi-select first.
                resetSelection();
                try {
                    String name = folderItems.get(position).name;
                    Intent videoListActivityIntent = new Intent(getActivity(), HDMXPlayerVideoList.class);
                    videoListActivityIntent.putExtra("FROM", "main_page");
                    videoListActivityIntent.putExtra("mName", name);
                    startActivity(videoListActivityIntent);
                    showInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view.getId() == R.id.cv_row_videoList) {
                Intent videoPlayerIntent = new Intent(getActivity(), HDMXPlayerPlayer.class);
                videoPlayerIntent.putExtra("FROM", "main_search");
                videoPlayerIntent.putExtra("video_url_search", filterSearchModelList.get(position).path);
                startActivity(videoPlayerIntent);
                showInterstitialAd();
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 25");
        }
    }

    /**
     * Walks directories depth first and deletes files only; the directories themselves stay in
     * place. Each deleted file is scanned and the adapter redrawn.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        } else if (file.delete()) {
            fileUtils.scanFile(file.getAbsolutePath(), getActivity());
            folderAdapter.setSelectedItems(selectedPaths);
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the tree from the grant's root down to path by segments from index 3. E.g.
     * "/storage/ABCD-1234/Movies/a.mp4" splits to "", "storage", "ABCD-1234", "Movies", "a.mp4"
     * and descends to Movies, then a.mp4. A missing segment leaves null, and nothing is deleted.
     */
    public void deleteDocumentFile(Context context, Uri sdCardUri, String path) {
        try {
            DocumentFile sdCardDocument = DocumentFile.fromTreeUri(context, sdCardUri);
            String[] fullPath = new File(path).getPath().split("\\/");
            for (int i = 3; i < fullPath.length; i++) {
                if (sdCardDocument != null) {
                    sdCardDocument = sdCardDocument.findFile(fullPath[i]);
                }
            }
            if (sdCardDocument != null) {
                if (sdCardDocument.delete()) {
                    // The count shown is selectedPaths.size() at this moment.
                    Toast.makeText(getActivity(), selectedPaths.size() + " Video Is Deleted", Toast.LENGTH_SHORT).show();
                    refreshFolders();
                }
                folderAdapter.setSelectedItems(selectedPaths);
                folderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames to a sibling with the new name. Success scans the new path and reloads the folders
     * after a delay; failure shows a snackbar.
     */
    public final void renameFileTo(String toRenamePath, String rename) {
        File from = new File(toRenamePath);
        if (from.exists()) {
            renamedFile = new File(from.getParent(), rename);
        }
        if (from.renameTo(renamedFile)) {
            fileUtils.scanFile(renamedFile.getAbsolutePath(), getActivity());
            progressBar.setVisibility(View.VISIBLE);
            refreshAfterRename();
            return;
        }
        ErrorToast.showSnackbar(getActivity(), rv_main, "Some error occurs 37");
    }

    /**
     * Finds each video's document by walking down from the tree root. The walk restarts for each
     * video, since findFile moves the reference down. A non-numeric id stops the loop with a
     * toast, and a video not found is skipped.
     */
    public final void hideSdCardVideos(ArrayList<VideoEntry> videos, Uri sdCardUri) {
        for (int j = 0; j < videos.size(); j++) {
            try {
                DocumentFile moveDocument = DocumentFile.fromTreeUri(getActivity(), sdCardUri);
                File file = new File(videos.get(j).path);
                int selectedVideoId = Integer.parseInt(videos.get(j).id);
                String[] splitPath = file.getPath().split("\\/");
                for (int i = 3; i < splitPath.length; i++) {
                    if (moveDocument != null) {
                        moveDocument = moveDocument.findFile(splitPath[i]);
                    }
                }
                if (moveDocument != null) {
                    hideFile(new File(videos.get(j).path), moveDocument, videos.get(j).path, selectedVideoId);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ErrorToast.showToast(getActivity(), "Some Error Occurs 42");
                break;
            }
        }
    }

    /**
     * Renames the document to "." plus its name, e.g. a.mp4 to .a.mp4. DocumentFile.renameTo takes
     * a display name, so only the last segment is passed. On success it records the item the same
     * way hideInternalVideos does.
     */
    public final void hideFile(File fromPath, DocumentFile fileDocument, String toMovePath, int selectedVideoId) {
        try {
            String parent = fromPath.getParent();
            String name = fromPath.getName();
            String hiddenPath = new File(parent, "." + name).getPath();
            lastMovedPath = hiddenPath;
            if (fileDocument.renameTo(hiddenPath.substring(hiddenPath.lastIndexOf("/") + 1))) {
                fileUtils.scanFile(toMovePath, getActivity());
                VideoItem videoItem = new VideoItem();
                videoItem.videoId = selectedVideoId;
                videoItem.hiddenPath = lastMovedPath;
                videoItem.path = lastMovedPath;
                videoItem.filePath = new File(lastMovedPath).getName();
                hiddenVideoItems.clear();
                hiddenVideoItems = preferenceHelper.getHiddenVideos();
                hiddenVideoItems.add(videoItem);
                preferenceHelper.setHiddenVideos(hiddenVideoItems);
                ErrorToast.showSnackbar(getActivity(), rv_main, "Folder is locked");
                refreshFolders();
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 43");
        }
    }

    /**
     * -1 is Activity.RESULT_OK and 99 is the request code used by openDocumentTree. Only one
     * pending operation resumes, checked in this order: isHidePending (a pending SD card hide of
     * sdCardVideos), then isDeletePending (delete of pendingDeletePaths), then isRenamePending (rename
     * of pendingPath to pendingNewName). Each flag is cleared before its work runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A tree that storageChecker accepts as an SD card URI is stored in preferences and kept
        // with a persistable read and write grant, which hasSdCardPermission later compares.
        if (resultCode == Activity.RESULT_OK && requestCode == 99 && data != null) {
            Uri sdCardUri = data.getData();
            if (sdCardUri != null) {
                if (storageChecker.isSdCardUri(sdCardUri)) {
                    try {
                        Uri treeUri = data.getData();
                        preferenceHelper.setSdCardUri(treeUri.toString());
                        getActivity().getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (Exception e) {
                        MiscUtils.showError(e, this, "Some Error Occurs 47");
                    }
                    if (isHidePending) {
                        isHidePending = false;
                        hideSdCardVideos(sdCardVideos, sdCardUri);
                    } else if (isDeletePending) {
                        isDeletePending = false;
                        for (String path : pendingDeletePaths) {
                            deleteDocumentFile(getActivity(), sdCardUri, path);
                        }
                    } else if (isRenamePending) {
                        isRenamePending = false;
                        // The rename reads the URI back from preferences, the value stored just
                        // above.
                        renameWithUri(Uri.parse(preferenceHelper.getSdCardUri()), pendingPath, pendingNewName);
                    }
                } else {
                    // Any other tree gets a hint, and the picker opens again.
                    ErrorToast.showSnackbar(getActivity(), rv_main, "Please select SDCARD");
                    openDocumentTree();
                }
            }
        }
        if (requestCode == REQUEST_PERMISSION_CODE) {
            Settings.System.canWrite(getActivity());
        }
    }

    /**
     * Routes by title: "for_hide" asks to hide, "rename_main" opens the rename dialog and
     * "delete_main" asks to delete with "Bottom". "properties_main" and unknown titles do nothing.
     */
    @Override
    public void onAction(String title, int pos) {
        try {
            actionPosition = pos;
            if (title.equalsIgnoreCase("for_hide")) {
                showHideDialog();
            } else if (!title.equalsIgnoreCase("properties_main")) {
                if (title.equalsIgnoreCase("rename_main")) {
                    showRenameDialog(pos, folderItems.get(pos).name);
                } else if (title.equalsIgnoreCase("delete_main")) {
                    showDeleteDialog("Bottom");
                }
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 28");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, then requests a native ad whose listener gets native_ad_container.
        cv_native_ad = (rootView = inflater.inflate(R.layout.hdmxplayeractivity_main, container, false))
                .findViewById(R.id.cv_native_ad);
        LinearLayout adLayout = rootView.findViewById(R.id.native_ad_container);
        FragmentActivity context = getActivity();
        String adUnitId = getString(R.string.admob_native);
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new NativeAdLoadedListener(this, adLayout))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build())
                        .build())
                .withAdListener(new AdListenerImpl(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        try {
            // The full setup runs only with read access. It matches initialize and adds
            // createAppFolder, refreshFolders and the toolbarButton listener.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showNotificationDialog();
                createAppFolder();
                ErrorToast.setup(getActivity());
                isLoading = true;
                (progressBar = rootView.findViewById(R.id.pb_main)).setVisibility(View.VISIBLE);
                databaseHelper = new PlaylistDatabase(getActivity());
                isInitialized = false;
                toolbar = rootView.findViewById(R.id.tb_main);
                bindViews(rootView);
                initLists();
                img_toolbar_main.setOnClickListener(new ToolbarMenuListener(this));
                setupClickListeners();
                loadFolders();
                setupRecyclerView();
                updateCurrentVideo();
                removeStaleDurations();
                refreshFolders();
                detectSdCardName();
                setupSearchListeners();
                toolbarButton.setOnClickListener(new ToolbarButtonListener(this));
            }
            // Runs with or without read access: isLoading ends false, and the permission request
            // follows.
            isLoading = false;
            requestStoragePermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // folderItems exists from its declaration, so this sort runs on an empty list when setup
        // was skipped.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sortBy = preferences.getInt("sort_type_main", 0);
        Log.e("TAG", String.valueOf(sortBy));
        if (sortBy == 0) {
            sortFolders(folderItems, 0);
        } else if (sortBy == 1) {
            sortFolders(folderItems, 1);
        } else if (sortBy == 2) {
            sortFolders(folderItems, 2);
        } else if (sortBy == 3) {
            sortFolders(folderItems, 3);
        }
        return rootView;
    }

    /**
     * Prefills an EditText with the folder name. Rename passes the text and pos to renameFolder,
     * and cancel only toasts.
     */
    public final void showRenameDialog(int pos, String titleName) {
        try {
            AlertDialog.Builder renameDialogBuilder = new AlertDialog.Builder(getActivity());
            EditText renameEditText = new EditText(getActivity());
            renameEditText.setText(titleName);
            renameDialogBuilder.setView(renameEditText);
            renameDialogBuilder.setTitle("Rename to");
            renameDialogBuilder.setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    renameFolder(HDMXPlayerMainActivity.this, renameEditText.getText().toString(), pos);
                }
            });
            renameDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            renameDialogBuilder.create().show();
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 29");
        }
    }

    /**
     * DocumentFile.renameTo gets only the new name. renamedFile is the matching java.io.File
     * sibling, kept for the scan.
     */
    public final void renameDocument(DocumentFile sdCardDocument, String toRenamedFilePath, String rename) {
        try {
            if (sdCardDocument.renameTo((renamedFile = new File(new File(toRenamedFilePath).getParent(), rename)).getName())) {
                fileUtils.scanFile(renamedFile.getAbsolutePath(), getActivity());
                progressBar.setVisibility(View.VISIBLE);
                refreshAfterRename();
                return;
            }
            ErrorToast.showSnackbar(getActivity(), rv_main, "some Error occurs 34");
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 35");
        }
    }

    /**
     * Stores the path and name first so onActivityResult can resume the rename. With a first
     * persisted grant matching the stored URI it renames at once; with no grant or a mismatching
     * one it opens the SD card dialog.
     */
    public final void requestForRename(String toRenamePath, String title) {
        try {
            pendingPath = toRenamePath;
            pendingNewName = title;
            // check for an existing SD card permission
            List<UriPermission> permissionList = getActivity().getContentResolver().getPersistedUriPermissions();
            if (permissionList.size() > 0 && hasSdCardPermission(permissionList)) {
                renameWithUri(Uri.parse(preferenceHelper.getSdCardUri()), toRenamePath, title);
                return;
            }
            isHidePending = isDeletePending = false; // a request left by a cancelled dialog runs no more
            isRenamePending = true;
            showSdCardDialog();
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 32");
        }
    }

    /**
     * Logs key but writes value under "Fields_main" whatever key is; apply and then commit both
     * write the same edit.
     */
    public static void saveFields(Context context, String key, String value) {
        Log.e("Utils1", "Saving:" + key + ":" + value);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("Fields_main", value);
        edit.apply();
        edit.commit();
    }

    public static void askStoragePermission(HDMXPlayerMainActivity main) {
        main.requestStoragePermission();
    }

    public static void confirmDelete(HDMXPlayerMainActivity main, String action, int position) {
        main.showDeleteDialog(action);
    }

    /**
     * Returns volume roots from getExternalFilesDirs: "/storage/ABCD-1234/Android/data/pkg/files"
     * cut at "/Android" gives "/storage/ABCD-1234". A root is kept when removable or contained in
     * the primary path, so the internal root is kept too.
     */
    public static String[] getStoragePaths(Context context) {
        String internal = String.valueOf(Environment.getExternalStorageDirectory());
        ArrayList<String> storagePaths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs(null)) {
            // unavailable volumes are reported as null
            if (file == null) {
                continue;
            }
            String sdCard = file.getPath().split("/Android")[0];
            if (Environment.isExternalStorageRemovable(file) || internal.contains(sdCard)) {
                storagePaths.add(sdCard);
            }
        }
        return storagePaths.toArray(new String[0]);
    }

    public static void startDocumentTree(HDMXPlayerMainActivity main) {
        main.openDocumentTree();
    }

    public static void refresh(HDMXPlayerMainActivity main) {
        main.refreshFolders();
    }

    /**
     * Creates the hidden ".MyVideoPlayer" directory at the external storage root when it does not
     * exist.
     */
    public final void createAppFolder() {
        String deviceStoragePath = String.valueOf(Environment.getExternalStorageDirectory());
        File appDir = new File(deviceStoragePath + "/.MyVideoPlayer");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
    }

    /**
     * Takes the last storage root as the SD card and keeps its segment 2, e.g.
     * "/storage/ABCD-1234" gives "ABCD-1234". When ErrorToast.hasSdCard is false, sdCardName is
     * left unchanged.
     */
    public void detectSdCardName() {
        try {
            if (ErrorToast.hasSdCard(getActivity())) {
                String[] storagePaths = getStoragePaths(getActivity());
                sdCardName = storagePaths[storagePaths.length - 1].split(Pattern.quote("/"))[2];
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 3");
        }
    }

    /**
     * The player bar stops the floating player service if it runs, then opens the player and tries
     * the interstitial. In action mode, delete asks with "action", close ends the selection, more
     * opens the action menu and hide asks to lock.
     */
    public final void setupClickListeners() {
        try {
            playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFloatingServiceRunning(HDMXPlayerMainActivity.this, getActivity())) {
                        getActivity().stopService(new Intent(getActivity(), HDMXPlayerFloatingService.class));
                    }
                    startActivity(new Intent(getActivity(), HDMXPlayerPlayer.class));
                    showInterstitialAd();
                }
            });
            actionDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(HDMXPlayerMainActivity.this, "action", 0);
                }
            });
            actionCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSelection();
                }
            });
            actionMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(HDMXPlayerMainActivity.this, v);
                }
            });
            hideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLockConfirmDialog(HDMXPlayerMainActivity.this);
                }
            });
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 10");
        }
    }

    /**
     * Confirms hiding the folder chosen from the bottom sheet, using the string resources for its
     * buttons; the dialog goes into lockDialog.
     */
    public final void showHideDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lock_conform);
            builder.setMessage(R.string.lock_conform_desc);
            builder.setPositiveButton(R.string.ok, new LockOkListener(this));
            builder.setNegativeButton(R.string.cancel, new LockCancelListener(this));
            (lockDialog = builder.create()).show();
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 38");
        }
    }

    /**
     * Shows the interstitial only once it has loaded; otherwise the call does nothing until
     * onResume loads a new one.
     */
    public final void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Reloads the folders one second later on a Handler of the calling thread, then hides the
     * progress bar and reports the rename.
     */
    public void refreshAfterRename() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh(HDMXPlayerMainActivity.this);
                    progressBar.setVisibility(View.GONE);
                    ErrorToast.showSnackbar(getActivity(), rv_main, "Folder is Renamed");
                }
            }, 1000L);
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 36");
        }
    }

    /**
     * For request 100, each permission with a rationale due shows the snackbar. Index 0 is write
     * and 1 read, in requestStoragePermission's order: write creates the app folder, read runs
     * initialize. An empty result, as from a cancelled request, throws on the index and ends in
     * the error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == REQUEST_PERMISSION_CODE) {
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        showPermissionSnackbar();
                    }
                }
                if (requestCode == REQUEST_PERMISSION_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createAppFolder();
                }
                if (requestCode == REQUEST_PERMISSION_CODE && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showNotificationDialog();
                    isLoading = true;
                    initialize();
                }
                return;
            }
            if (++permissionRequestCount == 1) {
                showPermissionSnackbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(getActivity(), getString(R.string.some_error) + "9");
        }
    }

    /**
     * Same walk as deleteDocumentFile; a missing segment leaves null, and nothing is renamed.
     */
    public final void renameWithUri(Uri sdCardUri, String toRenamePath, String title) {
        try {
            DocumentFile sdCardDocument = DocumentFile.fromTreeUri(getActivity(), sdCardUri);
            String[] fullPath = new File(toRenamePath).getPath().split("\\/");
            for (int i = 3; i < fullPath.length; i++) {
                if (sdCardDocument != null) {
                    sdCardDocument = sdCardDocument.findFile(fullPath[i]);
                }
            }
            if (sdCardDocument != null) {
                renameDocument(sdCardDocument, toRenamePath, title);
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 33");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press enters multi-select and toggles the folder's path in selectedPaths.
        String path = folderItems.get(position).path;
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        multiSelect = true;
        toolbarLayout.setVisibility(View.GONE);
        actionModeLayout.setVisibility(View.VISIBLE);
        // Removing the last path keeps multi-select on, showing the zero-items text.
        updateSelectedCount(selectedItemCount = selectedPaths.size());
        folderAdapter.setSelectedItems(selectedPaths);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Paths on the SD card volume go to deleteFileRequest; others are deleted recursively, and the
     * list is reloaded at once.
     */
    public final void deleteFolder(String videoPath) {
        try {
            // volume name of the path, e.g. the SD card id
            getStorageName(videoPath);
            if (getStorageName(videoPath).equalsIgnoreCase(sdCardName)) {
                deleteFileRequest(videoPath);
                return;
            }
            deleteRecursively(new File(videoPath));
            refreshFolders();
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 15");
        }
    }

    /**
     * Hides SD card videos. With no persisted grant at all, it
     * marks the hide as pending and asks for the tree. If a grant exists but does not match the
     * stored URI, nothing happens.
     */
    public final void hideVideosWithPermission(ArrayList<VideoEntry> videoPathsForSdCard) {
        try {
            List<UriPermission> permissionList = getActivity().getContentResolver().getPersistedUriPermissions();
            if (permissionList.size() <= 0) {
                // no permission yet, ask for the SD card tree
                isDeletePending = isRenamePending = false; // a request left by a cancelled dialog runs no more
                isHidePending = true;
                showSdCardDialog();
            } else if (hasSdCardPermission(permissionList)) {
                hideSdCardVideos(videoPathsForSdCard, permissionList.get(0).getUri());
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 41");
        }
    }

    /**
     * 0 to 3 select NAME_A_TO_Z to LARGEST_FIRST. Any other value leaves the order unchanged. Sorting is in
     * place on the list passed in.
     */
    public void sortFolders(ArrayList<FolderItem> folderItems, int sortBy) {
        Comparator comparator;
        if (sortBy == 0) {
            comparator = FolderComparators.NAME_A_TO_Z;
        } else if (sortBy == 1) {
            comparator = FolderComparators.NAME_Z_TO_A;
        } else if (sortBy == 2) {
            comparator = FolderComparators.NEWEST_FIRST;
        } else {
            if (sortBy != 3) {
                return;
            }
            comparator = FolderComparators.LARGEST_FIRST;
        }
        Collections.sort(folderItems, comparator);
    }

    /**
     * Compares only the first persisted grant with the stored URI string. The list must not be
     * empty, which each caller checks before calling.
     */
    public boolean hasSdCardPermission(List<UriPermission> permissionList) {
        return permissionList.get(0).getUri().toString().equals(preferenceHelper.getSdCardUri());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the toolbar, player bar and list views in view and wires the back arrow. The other
     * setup methods use these fields, so it runs before them.
     */
    public final void bindViews(View view) {
        (goBack = view.findViewById(R.id.img_tbList_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        rv_main = view.findViewById(R.id.rv_main);
        img_toolbar_main = view.findViewById(R.id.img_toolbar_main);
        toolbarButton = view.findViewById(R.id.img_toolbar);
        playerLayout = view.findViewById(R.id.rl_player);
        titleTextView = view.findViewById(R.id.tv_videoTitle_main);
        totalVideoDuration = view.findViewById(R.id.tv_duration_main);
        thumbnail = view.findViewById(R.id.img_videoThumb_main);
        noVideoFound = view.findViewById(R.id.tv_main_noVideo);
        actionModeLayout = view.findViewById(R.id.rl_tbMain_actionMode);
        toolbarLayout = view.findViewById(R.id.rl_tbMain);
        actionMoreButton = view.findViewById(R.id.img_tbMain_actionMore);
        actionCloseButton = view.findViewById(R.id.img_tbMainAction_Close);
        actionDeleteButton = view.findViewById(R.id.img_tbMain_actionDelete);
        selectedNoOfVideoTextView = view.findViewById(R.id.tv_tbMainSelected);
        searchOpenButton = view.findViewById(R.id.img_tbMain_OpenSearch);
        searchBackButton = view.findViewById(R.id.img_tbMainSearch_back);
        searchCloseButton = view.findViewById(R.id.img_tbMainSearch_close);
        searchLayout = view.findViewById(R.id.rl_tbMainSearch);
        searchEditText = view.findViewById(R.id.et_tbMainSearch);
        searchRecyclerView = view.findViewById(R.id.rv_search_main);
        hideImageView = view.findViewById(R.id.img_tbMain_hideMultiple);
    }

    /**
     * Without a grant the path joins pendingDeletePaths, and the delete resumes from onActivityResult
     * after the folder picker returns; the paths of one delete share one dialog.
     */
    public final void deleteFileRequest(String path) {
        try {
            deleteFilePath = path;
            List<UriPermission> permissionList = getActivity().getContentResolver().getPersistedUriPermissions();
            if (permissionList.size() <= 0) {
                // no permission yet, ask for the SD card tree
                pendingDeletePaths.add(path);
                // A later SD path of the same delete only joins the list; the dialog is shown for
                // the first one.
                if (pendingDeletePaths.size() > 1) {
                    return;
                }
                isHidePending = isRenamePending = false; // a request left by a cancelled dialog runs no more
                isDeletePending = true;
                showSdCardDialog();
            } else if (hasSdCardPermission(permissionList)) {
                // With a matching grant the path is deleted at once; a grant that does not match
                // does nothing.
                deleteDocumentFile(getActivity(), permissionList.get(0).getUri(), deleteFilePath);
            }
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 16");
        }
    }

    /**
     * Renames to a dot-prefixed sibling, e.g. /s/Movies/a.mp4 to /s/Movies/.a.mp4, and returns
     * renameTo's result. lastMovedPath is set before the rename, so it holds the target even when
     * the rename fails.
     */
    public boolean hideFileCompat(File hideFile) {
        File targetFile = null;
        try {
            if (hideFile.exists()) {
                String parent = hideFile.getParent();
                String name = hideFile.getName();
                targetFile = new File(parent, "." + name);
                try {
                    lastMovedPath = targetFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorToast.showToast(getActivity(), "Some Error Occurs 44");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(getActivity(), "Some Error Occurs 45");
        }
        return hideFile.renameTo(targetFile);
    }

    /**
     * Returns segment 2 of the canonical parent: "/storage/ABCD-1234/Movies/a.mp4" gives
     * "ABCD-1234", and a path under "/storage/emulated/0" gives "emulated". Folder paths work too,
     * as their parent still lies under the volume. On IOException the previous value is returned.
     */
    public String getStorageName(String path) {
        try {
            storageName = new File(path).getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageName;
    }

    /**
     * 0 shows zero_item; other counts read like "3  items selected", and MessageFormat groups
     * large numbers by locale, e.g. "1,234".
     */
    public void updateSelectedCount(int count) {
        if (count == 0) {
            try {
                selectedNoOfVideoTextView.setText(R.string.zero_item);
                return;
            } catch (Exception e) {
                MiscUtils.showError(e, this, "Some Error Occurs 20");
                return;
            }
        }
        selectedNoOfVideoTextView.setText(MessageFormat.format("{0}  items selected", Integer.valueOf(count)));
    }

    /**
     * Routes a folder's videos by the volume of selectedFolderFullPath. SD card videos are copied
     * into sdCardVideos because onActivityResult resumes a pending hide from there.
     */
    public final void checkHideLocation(ArrayList<VideoEntry> hideThis) {
        try {
            // volume name of the selected folder, e.g. the SD card id
            getStorageName(selectedFolderFullPath);
            if (getStorageName(selectedFolderFullPath).equalsIgnoreCase(sdCardName)) {
                if (hideThis != null && sdCardVideos != null) {
                    sdCardVideos.clear();
                    sdCardVideos.addAll(hideThis);
                }
                hideVideosWithPermission(hideThis);
                return;
            }
            hideInternalVideos(hideThis);
        } catch (Exception e) {
            MiscUtils.showError(e, this, "Some Error Occurs 39");
        }
    }
}
