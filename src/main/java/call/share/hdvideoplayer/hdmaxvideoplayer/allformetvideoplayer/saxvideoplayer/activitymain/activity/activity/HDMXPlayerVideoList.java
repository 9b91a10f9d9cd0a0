/*
 * Lists the videos of one folder, named by the launching intent, as a list or a two-column grid,
 * and acts on one video or a selection: play, share, properties, rename, delete and lock. onCreate
 * has scanFolderVideos keep the scanned videos whose folder name matches. loadVideoList turns
 * those into VideoItem rows in videoItems, setupAdapter binds the rows to the RecyclerView, and
 * the sort stored in preferences reorders them in place. Any operation on a file whose storage
 * name equals sdCardName goes through a persisted document tree. If no tree is persisted, the
 * operation is parked in a pending flag and fields, the picker is shown, and onActivityResult
 * resumes it. A native ad is loaded once in onCreate, and an interstitial is loaded again on every
 * resume.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c1.ActionCloseListener;
import c1.ActionDeleteListener;
import c1.ActionMoreListener;
import c1.BackButtonListener;
import c1.DeleteCancelListener;
import c1.DeleteConfirmListener;
import c1.ToolbarMoreListener;
import c1.HideMultipleListener;
import c1.InterstitialAdListener;
import c1.LockCancelListener;
import c1.LockConfirmListener;
import c1.LockedMoveRunnable;
import c1.VideoListNativeAdLoadedListener;
import c1.NativeAdListener;
import c1.RefreshRunnable;
import c1.ToolbarImageListener;
import c1.VideoLifecycleCallbacks;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import video.list.VideoListAdapter;

import settings.PreferenceStore;
import helper.VideoLoader;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import database.PlaylistDatabase;
import video.VideoItem;

import app.bottomsheet.VideoBottomSheet;

import listener.ItemClickListener;

import model.VideoEntry;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.documentfile.provider.DocumentFile;

import comparators.VideoComparators;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import androidx.appcompat.widget.PopupMenu;

import utils.ErrorToast;
import utils.StorageChecker;


import app.util.MiscUtils;





/**
 * The screen receives row clicks through ItemClickListener, bottom-sheet actions through onAction
 * and popup menu clicks through onMenuItemClick. All fields are public, and the static helpers
 * below work on an instance passed in rather than on this.
 */
@SuppressLint("WrongConstant")
public class HDMXPlayerVideoList extends AppCompatActivity implements ItemClickListener, VideoBottomSheet.VideoActionListener, PopupMenu.OnMenuItemClickListener
{
    /**
     * Static, so its value is shared by every instance of this activity. The select-all menu item
     * toggles it and exitActionMode resets it to false.
     */
    public static boolean allSelected = false;
    public Toolbar toolbar;
    public RelativeLayout backgroundLayout, actionBarLayout;
    public RelativeLayout actionModeBar;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public ImageView toolbarImage;
    public TextView toolbarTitle;
    public ImageView moreButton;
    public ImageView actionCloseButton;
    public ImageView actionDeleteButton;
    public ImageView actionMoreButton;
    public ImageView backButton;
    public ImageView hideMultipleButton;
    /**
     * These are the rows handed to the adapter, and sorting, selection, playback and the property
     * dialogs all index into this list. Video rows have viewType 1 in list mode and 4 in grid
     * mode.
     */
    public ArrayList<VideoItem> videoItems;

    /**
     * Holds every video that VideoLoader found on the device. It is cleared and refilled on each
     * call to scanFolderVideos, and only the entries of the current folder are copied on to
     * folderVideos.
     */
    public ArrayList<VideoEntry> allVideos;
    /**
     * The current selection. Share, properties and lock read it, and a single hide from the bottom
     * sheet replaces its contents with the one clicked row.
     */
    public ArrayList<VideoItem> selectedVideos;
    public ArrayList<String> historyPaths;
    public InterstitialAd interstitialAd;
    /**
     * Opened anew by each call to loadVideoList, which reads the stored videos from it.
     */
    public PlaylistDatabase historyDatabase;

    public int selectedCount = 0;
    /**
     * 0 selects a vertical list and 1 selects the two-column grid. It is read once from the
     * "grid_view" preference.
     */
    public int viewMode;
    public boolean actionMode = false;
    public PreferenceStore prefsHelper;
    public ErrorToast mediaNotifier;
    /**
     * True from onCreate until the first onResume, which clears it.
     */
    public boolean isFirstResume;
    /**
     * This is not the source of truth for locked videos. Before each append it is replaced by the
     * list from prefsHelper, and afterwards it is written back there, so entries saved by earlier
     * locks are kept.
     */
    public ArrayList<VideoItem> lockedVideos;
    /**
     * The dot-prefixed path produced by the most recent lock rename. It is used to build the
     * locked entry.
     */
    public String renamedPath;
    public LinearLayout multiPropsLayout, singlePropsLayout;
    public TextView nameValue;
    public TextView locationValue;
    public TextView dateValue;
    public TextView sizeValue;
    public TextView fileTypeValue;
    public TextView propsTitleText;
    public TextView multiTitleText;
    public TextView multiContainValue;
    public TextView multiSizeValue;
    public AlertDialog singlePropsDialog;
    public AlertDialog multiPropsDialog;
    /**
     * A single inflated layout backs both property dialogs. The single and multiple sections are
     * switched by visibility, and the view is detached from its previous parent before each reuse.
     */
    public View propsDialogView;
    public TextView selectedCountText;
    public AlertDialog lockDialog;
    public ArrayList<String> sharedPaths;
    public String parentPath;
    /**
     * Filled while locking and handed to LockedMoveRunnable. lockVideos clears it at the start of
     * each run.
     */
    public ArrayList<VideoItem> pendingMoves;
    /**
     * Each flag is set when an SD-card operation has to wait for tree access, and onActivityResult
     * clears it when resuming.
     */
    public boolean awaitingSdLock, awaitingSdRename, awaitingSdDelete;
    public File renamedFile;
    /**
     * pendingPath and newFileName hold an SD-card rename while the tree picker is open.
     * onActivityResult passes them to renameOnSdCard.
     */
    public String pendingPath;
    public String newFileName;
    public StorageChecker sdCardHelper;
    public String pendingDeletePath;
    /**
     * This is the third segment of the last storage path, split on "/". For example
     * "/storage/card" splits into "", "storage" and "card", giving "card". It stays null when
     * there is no external card, and then equalsIgnoreCase(null) is false, so every path takes the
     * ordinary File branch.
     */
    public String sdCardName;
    public ProgressBar progressBar;
    /**
     * Index of the sort order, 0 to 4, as mapped in sortVideos. It is stored under "sort_type".
     */
    public int sortType;
    /**
     * Set by the "hide" action and consumed once by lockItemOrSelection.
     */
    public boolean hideRequested = false;
    public AlertDialog hintDialog;
    /**
     * Holds the last result of getStorageName. If canonicalizing a path fails, that method returns
     * the previous value.
     */
    public String storageName;
    public ArrayList<Object> adData;
    public SharedPreferences prefs;

    public ArrayList<VideoEntry> folderVideos;
    /**
     * The folder name received from the intent. Videos are matched to it case-insensitively, and
     * it is also the toolbar title.
     */
    public String folderName;
    /** Position the bottom sheet last reported to onAction; the lock dialog's listener reads it. */
    public int actionPosition;
    public LinearLayoutManager linearLayoutManager;


    /**
     * Both menus send their item clicks to onMenuItemClick on the activity. An anchor with any
     * other id gets an empty menu.
     */
    public static void showPopupMenu(HDMXPlayerVideoList activity, View view) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.PopupMenu), view);
        popupMenu.setOnMenuItemClickListener(activity);
        MenuInflater inflater = popupMenu.getMenuInflater();
        if (view.getId() == R.id.img_toolbarList_more) {
            inflater.inflate(R.menu.hdmxplayermenu_list, popupMenu.getMenu());
        } else if (view.getId() == R.id.img_tbVideoList_actionMore) {
            inflater.inflate(R.menu.hdmxplayermenu_action, popupMenu.getMenu());
        }
        popupMenu.show();
    }

    /**
     * Builds a confirmation dialog with a custom black title view. Its buttons are handled by
     * DeleteConfirmListener and DeleteCancelListener, each given this activity.
     */
    public static void showDeleteSelectedDialog(HDMXPlayerVideoList activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView title = new TextView(activity);
        title.setText(R.string.delete_dialog);
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(20.0F);
        title.setTextColor(Color.BLACK);
        builder.setCustomTitle(title);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>" + "Delete" + "</font>"), new DeleteConfirmListener(activity));
        builder.setNegativeButton(Html.fromHtml("<font color='#000000'>" + "Cancel" + "</font>"), new DeleteCancelListener(activity));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle bundle)

    {
        // Setup runs in this order: ad loading, view lookups, the shared properties view, empty
        // collections, then data loading. The data steps need the collections and prefsHelper to
        // exist first.
        super.onCreate(bundle);
        setContentView(R.layout.hdmxplayeractivity_video_list);

        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        // The native ad loader passes a loaded ad to VideoListNativeAdLoadedListener together with
        // the container, and sends load events to NativeAdListener.
        String ADUNITID = getString(R.string.admob_native);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, ADUNITID);
        VideoListNativeAdLoadedListener adLoadedListener = new VideoListNativeAdLoadedListener(this, nativeAdContainer);

        adLoaderBuilder.forUnifiedNativeAd(adLoadedListener);
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeAdOptions = optionsBuilder.build();
        adLoaderBuilder.withNativeAdOptions(nativeAdOptions);
        NativeAdListener nativeAdListener = new NativeAdListener(HDMXPlayerVideoList.this);
        adLoaderBuilder.withAdListener(nativeAdListener);

        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

        isFirstResume = true;
        setSupportActionBar(toolbar = findViewById(R.id.toolbar_videoList));
        backgroundLayout = findViewById(R.id.rl_bg);
        recyclerView = findViewById(R.id.rv_videoList);
        toolbarImage = findViewById(R.id.img_toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar);
        moreButton = findViewById(R.id.img_toolbarList_more);


        actionBarLayout = findViewById(R.id.rl_toolBarVideoList);
        actionModeBar = findViewById(R.id.rl_toolBarVideoList_actionMode);
        actionCloseButton = findViewById(R.id.img_toolBarVideoList_actionClose);
        actionDeleteButton = findViewById(R.id.img_tbVideoList_actionDelete);
        actionMoreButton = findViewById(R.id.img_tbVideoList_actionMore);
        backButton = findViewById(R.id.img_tbList_back);
        selectedCountText = findViewById(R.id.tv_tbSelected);
        hideMultipleButton = findViewById(R.id.img_tbVideoList_hideMultiple);
        progressBar = findViewById(R.id.pb_videoList);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent so that each properties dialog can attach it later.
        // showSinglePropsDialog and showMultiPropsDialog detach it again before reuse.
        propsDialogView = inflater.inflate(R.layout.hdmxplayerdialog_properties, null);
        multiPropsLayout = propsDialogView.findViewById(R.id.ll_proDiaMul_layout);
        singlePropsLayout = propsDialogView.findViewById(R.id.ll_propDialog_video);
        nameValue = propsDialogView.findViewById(R.id.tv_propDialog_valueName);
        locationValue = propsDialogView.findViewById(R.id.tv_propDialog_valueLocation);
        dateValue = propsDialogView.findViewById(R.id.tv_propDialog_valueDate);
        sizeValue = propsDialogView.findViewById(R.id.tv_propDialog_valueSize);
        propsTitleText = propsDialogView.findViewById(R.id.tv_propDialog_title);
        fileTypeValue = propsDialogView.findViewById(R.id.tv_propDialog_file_type);
        multiTitleText = propsDialogView.findViewById(R.id.tv_propDialogMultiple_title);
        multiContainValue = propsDialogView.findViewById(R.id.tv_propDialMultiValueContain);
        multiSizeValue = propsDialogView.findViewById(R.id.tv_propDialMultiValueSize);
        prefsHelper = new PreferenceStore(this);
        historyPaths = new ArrayList<>();
        videoItems = new ArrayList<>();
        folderVideos = new ArrayList<>();
        allVideos = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        mediaNotifier = new ErrorToast();
        lockedVideos = new ArrayList<>();
        sdCardHelper = new StorageChecker();
        sharedPaths = new ArrayList<>();
        pendingMoves = new ArrayList<>();
        // This points prefsHelper at the default shared preferences, so "grid_view" is read from
        // the same store that "sort_type" and "Fields" use.
        prefsHelper.preferences = PreferenceManager.getDefaultSharedPreferences(prefsHelper.context);
        viewMode = prefsHelper.preferences.getInt("grid_view", 0);
        videoItems = new ArrayList<>();
        // The card's volume name comes from the last entry returned by getStoragePaths. It is
        // compared later with getStorageName to route operations through the document tree.
        if (ErrorToast.hasExternalSdCard(this)) {
            String[] storagePaths = HDMXPlayerMainActivity.getStoragePaths(this);
            String path = storagePaths[storagePaths.length - 1];
            sdCardName = path.split(Pattern.quote("/"))[2];
        }

        moreButton.setOnClickListener(new ToolbarMoreListener(this));
        // Only a launch whose FROM extra equals main_page, in any case, sets the folder name, the
        // ad data and the title and runs the scan. Any other launch leaves folderVideos empty, so
        // the list shows no videos.
        if (getIntent().getExtras() != null && getIntent().getStringExtra("FROM").equalsIgnoreCase("main_page")) {
            adData = new ArrayList<>();
            folderName = getIntent().getStringExtra("mName");
            // The ad data list is handed unchanged to every VideoListAdapter built later.
            adData = (ArrayList) getIntent().getParcelableArrayListExtra("ad_data");
            toolbarTitle.setText(folderName);
            scanFolderVideos();
        }
        // loadVideoList must run before setupAdapter because the adapter is built around
        // videoItems and sizes its view cache from it.
        loadVideoList();
        setupAdapter();
        toolbarImage.setOnClickListener(new ToolbarImageListener(this));
        // The toolbar icon shows the list icon while in grid mode and the grid icon otherwise.
        toolbarImage.setImageResource(viewMode == 1 ? R.drawable.vlist_ic_list : R.drawable.vlist_ic_grid);
        backButton.setOnClickListener(new BackButtonListener(this));
        actionMoreButton.setOnClickListener(new ActionMoreListener(this));
        actionDeleteButton.setOnClickListener(new ActionDeleteListener(this));
        actionCloseButton.setOnClickListener(new ActionCloseListener(this));
        hideMultipleButton.setOnClickListener(new HideMultipleListener(this));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored sort is applied after the adapter has been set. Each branch passes its own
        // value to sortVideos, so a stored value outside 0 to 4 leaves the loaded order unchanged.
        sortType = prefs.getInt("sort_type", 0);
        Log.e("TAG", String.valueOf(sortType));
        if (sortType == 0) {
            sortVideos(videoItems, 0);
        } else if (sortType == 1) {
            sortVideos(videoItems, 1);
        } else if (sortType == 2) {
            sortVideos(videoItems, 2);
        } else if (sortType == 3) {
            sortVideos(videoItems, 3);
        } else if (sortType == 4) {
            sortVideos(videoItems, 4);
        }


    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        MaterialDialog.Builder builder = null;
        switch (menuItem.getItemId()) {
            case R.id.action_list_select:
                enterActionMode();
                return true;
            case R.id.action_list_action_share:
                try {
                    // sharedPaths is rebuilt from the selection on each share. With nothing
                    // selected it stays empty and shareVideos is still called with the empty list.
                    sharedPaths.clear();
                    if (selectedVideos != null && !selectedVideos.isEmpty()) {
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            sharedPaths.add(selectedVideos.get(i).path);
                        }
                    }
                    if (sharedPaths != null)
                        shareVideos(sharedPaths);

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorToast.showToast(this, getString(R.string.some_error) + "8");
                }
                return true;
            case R.id.action_list_action_properties:
                try {
                    if (selectedVideos != null && !selectedVideos.isEmpty()) {

                        // A selection of exactly one video gets the single-file dialog. The name
                        // comes from filePath, while the size, location and date come from path.
                        if (selectedVideos.size() < 2) {
                            //Single dialog
                            String[] details = new String[4];
                            String name = new File(selectedVideos.get(0).filePath).getName();
                            String size = formatFileSize(selectedVideos.get(0).path);
                            String path = new File(selectedVideos.get(0).path).getAbsolutePath();
                            String date = formatLastModified(selectedVideos.get(0).path);
                            details[0] = name;
                            details[1] = path;
                            details[2] = date;
                            details[3] = size;
                            showSinglePropsDialog(details);
                        } else {
                            //multiple dialog
                            String[] details = new String[2];
                            // Sizes are summed as longs before formatting. For example, three
                            // files of 1,000,000 bytes give 3,000,000, which Formatter turns into
                            // a short text for the current locale.
                            long totalSize = 0;
                            String size;
                            for (int i = 0; i < selectedVideos.size(); i++) {
                                totalSize = totalSize + new File(selectedVideos.get(i).path).length();

                            }
                            size = Formatter.formatFileSize(this, totalSize);
                            String contain = String.valueOf(selectedVideos.size());
                            details[0] = contain;
                            details[1] = size;
                            showMultiPropsDialog(details);
                        }
                    } else ErrorToast.showMessage(this, recyclerView, "No Video Selected");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ErrorToast.showToast(this, getString(R.string.some_error) + "10");
                }
                return true;
            case R.id.action_list_action_all:
                // The first tap selects every row and shows its count. The next tap clears the
                // selection and shows 0, and the adapter is refreshed in both cases.
                selectedVideos.clear();
                if (!allSelected) {
                    allSelected = true;
                    selectedCountText.setText(videoItems.size() + " Item selected");
                    selectedCount = videoItems.size();
                    for (int i = 0; i < videoItems.size(); i++)
                        selectedVideos.add(videoItems.get(i));
                } else {
                    allSelected = false;
                    selectedCountText.setText("0 Item selected");
                    selectedCount = 0;
                    for (int i = 0; i < videoItems.size(); i++)
                        selectedVideos.remove(videoItems.get(i));
                }
                adapter.notifyDataSetChanged();
                return true;
            case R.id.sort_by:
                builder = new MaterialDialog.Builder(this);
                builder.title("Sort by");
                builder.items(R.array.sort_by);


                // The dialog preselects the stored choice. The chosen index is saved and also used
                // as the sortVideos option, so the entries of R.array.sort_by must follow the
                // order of options 0 to 4.
                int current = prefs.getInt("sort_type", 0);
                MaterialDialog.ListCallbackSingleChoice sortCallback = new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HDMXPlayerVideoList.this).edit();
                        editor.putInt("sort_type", which);
                        // Both apply and commit are called on the same edit, so the value is also
                        // written synchronously.
                        editor.apply();
                        editor.commit();
                        sortVideos(videoItems, which);
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                };
                builder.itemsCallbackSingleChoice(current, sortCallback);
                break;
            case R.id.fields:
                int id = menuItem.getItemId();
                // "Fields" holds the checked indexes joined by colons, defaulting to "0:1". For
                // example "0:2:" splits into "0" and "2", because split drops the trailing empty
                // string, and those become the preselected items.
                String selectedIndexes = PreferenceManager.getDefaultSharedPreferences(this).getString("Fields", "0:1");
                String[] fields = selectedIndexes.split(":");
                Integer[] integers = new Integer[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i] != null)
                        integers[i] = Integer.parseInt(fields[i]);
                }
                builder = new MaterialDialog.Builder(this);
                builder.title("Fields");

                builder.items(R.array.fields);

                MaterialDialog.ListCallbackMultiChoice fieldsCallback = new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                        // alwaysCallMultiChoiceCallback makes this run on every toggle, not only
                        // on confirmation. The string is saved again after each appended index, so
                        // checking items 0 and 2 saves "0:" and then "0:2:". Unchecking everything
                        // saves "0:1".
                        StringBuilder joinedIndexes = new StringBuilder();
                        if (integers.length > 0) {
                            for (Integer fieldIndex : integers) {
                                joinedIndexes.append(fieldIndex).append(":");
                                saveFieldsPref(HDMXPlayerVideoList.this, "multiselected_index", joinedIndexes.toString());
                            }
                        } else {
                            saveFieldsPref(HDMXPlayerVideoList.this, "multiselected_index", "0:1");
                        }
                        return true;
                    }
                };

                builder.itemsCallbackMultiChoice(integers, fieldsCallback);

                MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();

                        // restart this screen without animation so the new fields apply
                        Activity activity = (HDMXPlayerVideoList.this);
                        // The activity is finished and started again with its own intent and no
                        // transition, so onCreate reads the new Fields value.
                        Intent intent = activity.getIntent();
                        activity.overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.finish();

                        activity.overridePendingTransition(0, 0);
                        activity.startActivity(intent);
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                };
                builder.onPositive(positiveCallback);
                builder.cancelListener(cancelListener);
                builder.alwaysCallMultiChoiceCallback();
                builder.positiveText("Ok");
                builder.negativeText("Cancel");
                break;
            default:
                return false;
        }
        // Only the sort and fields cases reach this line, and both have assigned the builder.
        builder.show();

        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial is created and requested on every resume. onItemClick shows it only
        // once isLoaded reports true.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This re-sorts videoItems in place with the stored order on each return to the screen, so
        // a sort change made elsewhere takes effect.
        sortType = prefs.getInt("sort_type", 0);
        Log.e("TAG", String.valueOf(sortType));
        if (sortType == 0) {
            sortVideos(videoItems, 0);
        } else if (sortType == 1) {
            sortVideos(videoItems, 1);
        } else if (sortType == 2) {
            sortVideos(videoItems, 2);
        } else if (sortType == 3) {
            sortVideos(videoItems, 3);
        } else if (sortType == 4) {
            sortVideos(videoItems, 4);
        }

        if (this.isFirstResume)
            this.isFirstResume = false;
    }

    /**
     * Picks the VideoComparators constant for the option and sorts the list in place.
     * Collections.sort is stable, so equal rows keep their order. Any option outside 0 to 4
     * returns without touching the list.
     */
    public void sortVideos(ArrayList<VideoItem> list, int option) {
        Comparator<VideoItem> comparator;
        switch (option) {
            case 0:
                comparator = VideoComparators.BY_NAME;
                break;
            case 1:
                comparator = VideoComparators.BY_NAME_REVERSED;
                break;
            case 2:
                comparator = VideoComparators.BY_DATE;
                break;
            case 3:
                comparator = VideoComparators.BY_SIZE;
                break;
            case 4:
                comparator = VideoComparators.BY_LENGTH;
                break;
            default:
                return;
        }
        Collections.sort(list, comparator);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Creates the adapter and layout manager for the current viewMode, 0 for list and 1 for grid.
     * The third adapter argument is true for the list and false for the grid.
     */
    public final void setupAdapter() {
        if (viewMode == 1) {
            // In grid mode, rows of viewType 1 are switched to 4 before the adapter is built, and
            // switchToListRows switches them back. Rows of type 2 and 3 are given a wider span
            // than ordinary cells.
            switchToGridCells();
            adapter = new VideoListAdapter(videoItems, this, false, adData);
            GridLayoutManager gm = new GridLayoutManager(this, 2);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.videos.get(position).viewType;
                    if (viewType == 2 || viewType == 3) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            };
            gm.setSpanSizeLookup(spanSizeLookup);
            gm.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(gm);
        } else if (viewMode == 0) {
            adapter = new VideoListAdapter(videoItems, this, true, adData);
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The view cache is sized to the number of rows, so every row view that has been bound is
        // kept rather than rebound on scroll.
        recyclerView.setItemViewCacheSize(videoItems.size());
        recyclerView.setAdapter(adapter);
        // Setting itemListener sends row clicks and long clicks to onItemClick and
        // onItemLongClick.
        adapter.itemListener = this;
    }

    /**
     * Reverses switchToGridCells by turning type 4 back into 1 and leaving other types alone.
     */
    public void switchToListRows() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).viewType == 4) {
                videoItems.get(i).viewType = 1;
            }
        }
    }

    /**
     * Only list rows (type 1) are changed, so rows of other types keep their viewType. Running it
     * twice has the same effect as running it once.
     */
    public void switchToGridCells() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).viewType == 1) {
                videoItems.get(i).viewType = 4;
            }
        }
    }

    /**
     * Sets actionMode and swaps the normal toolbar for the selection toolbar. It then rebuilds the
     * adapter and layout manager the same way setupAdapter does, so every row is bound again after
     * the flag change. Any exception only produces a toast.
     */
    public final void enterActionMode() {

        try {
            actionMode = true;
            actionBarLayout.setVisibility(View.GONE);
            actionModeBar.setVisibility(View.VISIBLE);

            if (viewMode == 1) {
                switchToGridCells();
                adapter = new VideoListAdapter(videoItems, this, false, adData);
                GridLayoutManager gm = new GridLayoutManager(this, 2);
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = adapter.videos.get(position).viewType;
                        if (viewType == 2 || viewType == 3) {
                            return 3;
                        } else {
                            return 1;
                        }
                    }
                };
                gm.setSpanSizeLookup(spanSizeLookup);
                gm.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(gm);
            } else if (viewMode == 0) {
                adapter = new VideoListAdapter(videoItems, this, true, adData);
                linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            recyclerView.setItemViewCacheSize(this.videoItems.size());
            recyclerView.setAdapter(adapter);
            adapter.itemListener = this;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(this, "Some Error occurs 2");
        }

    }


    /**
     * Clears the selection, the static select-all flag and the count before showing the normal
     * toolbar. The adapter is only notified here, not rebuilt.
     */
    public final void exitActionMode() {
        selectedVideos.clear();
        allSelected = false;
        selectedCount = 0;
        this.actionMode = false;
        //restore UI of title bar
        actionBarLayout.setVisibility(View.VISIBLE);
        actionModeBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }


    public final void loadVideoList() {

        // videoItems is cleared first so that repeated loads do not duplicate rows. Only
        // folderVideos feeds the rows, so scanFolderVideos must have run before this.
        videoItems.clear();
        int j;
        historyDatabase = new PlaylistDatabase(this);
        for (j = 0; j < historyDatabase.getVideos().size(); j++) {
            historyPaths.add(historyDatabase.getVideos().get(j).filePath);
        }
        historyPaths.clear();
        if (!historyPaths.isEmpty()) {
            for (int i = 0; i < folderVideos.size(); i++) {
                if (historyPaths.contains(folderVideos.get(i).path)) {
                    for (VideoItem savedItem : historyDatabase.getVideos()) {
                        if (savedItem.filePath != null) {
                            if (savedItem.filePath.equals(folderVideos.get(i).path)) {
                                VideoItem videoItem = new VideoItem();
                                videoItem.lastPosition = savedItem.lastPosition;
                                videoItem.filePath = savedItem.filePath;
                                videoItem.path = savedItem.filePath;
                                videoItem.duration = savedItem.duration;
                                videoItem.playState = savedItem.playState;
                                videoItem.durationText = folderVideos.get(i).duration;
                                videoItem.viewType = 1;
                                videoItems.add(videoItem);
                                break;
                            }
                        }
                    }
                } else {
                    VideoItem videoItem = new VideoItem();
                    videoItem.filePath = folderVideos.get(i).path;
                    videoItem.duration = 0L;
                    videoItem.playState = 0;
                    videoItem.path = folderVideos.get(i).path;
                    videoItem.durationText = folderVideos.get(i).duration;
                    videoItem.lastPosition = 0;
                    videoItem.viewType = 1;
                    videoItems.add(videoItem);
                }


            }

        } else {
            // Each scanned entry is copied into a new VideoItem with viewType 1, the list type,
            // which switchToGridCells turns into 4 for the grid.
            for (int i = 0; i < folderVideos.size(); i++) {
                VideoItem videoItem = new VideoItem();
                videoItem.filePath = folderVideos.get(i).path;
                videoItem.durationText = folderVideos.get(i).duration;
                videoItem.path = folderVideos.get(i).path;
                videoItem.size = folderVideos.get(i).size;
                videoItem.dateAdded = folderVideos.get(i).dateAdded;
                videoItem.resolution = folderVideos.get(i).resolution;
                // The resolution text gives the width and height. "1920×1080" gives 1920 by 1080
                // and "1280x720" gives 1280 by 720, while any other non-null text falls back to
                // 1080 by 720 and null gives 0 by 0. Parts that are not numbers throw
                // NumberFormatException out of this method.
                if (videoItem.resolution != null) {
                    if (videoItem.resolution.contains("×")) {
                        String[] dimensions = videoItem.resolution.split("×");
                        int width = Integer.parseInt(dimensions[0]);
                        int height = Integer.parseInt(dimensions[1]);
                        videoItem.width = width;
                        videoItem.height = height;
                    } else {
                        if (videoItem.resolution.contains("x")) {
                            String[] dimensions = videoItem.resolution.split("x");
                            int width = Integer.parseInt(dimensions[0]);
                            int height = Integer.parseInt(dimensions[1]);
                            videoItem.width = width;
                            videoItem.height = height;
                        } else {
                            videoItem.width = Integer.parseInt("1080");
                            videoItem.height = Integer.parseInt("720");
                        }
                    }
                } else {
                    videoItem.width = 0;
                    videoItem.height = 0;
                }
                videoItem.mimeType = folderVideos.get(i).mimeType;
                videoItem.viewType = 1;
                videoItems.add(videoItem);
            }
        }

    }


    // Collects the scanned videos of the current folder that still exist on disk
    public final void scanFolderVideos() {
        // Both lists are cleared before the scan so that each call starts fresh.
        allVideos.clear();
        folderVideos.clear();
        VideoLoader scanner = new VideoLoader();
        scanner.scan(HDMXPlayerVideoList.this, allVideos);
        // An empty scan result or an empty folder name skips the filter, which leaves folderVideos
        // empty.
        if (allVideos != null && !allVideos.isEmpty() && !folderName.isEmpty()) {
            for (int i = 0; i < allVideos.size(); i++) {
                // Matching is by folder name alone and ignores case. Two folders with the same
                // name in different places therefore both contribute their videos.
                if (folderName.equalsIgnoreCase(allVideos.get(i).folderName)) {
                    folderVideos.add(allVideos.get(i));
                }
            }
            for (int i = 0; i < folderVideos.size(); i++) {
                File file = new File(folderVideos.get(i).path);
                // After removing an entry, i steps back so that the element shifted into this slot
                // is checked too. For example, removing index 2 moves the old index 3 to 2, and
                // i-- followed by i++ visits 2 again.
                if (!file.exists()) {
                    folderVideos.remove(i);
                    i--;
                }
            }
        }

    }

    /**
     * The dialog is kept in hintDialog because both click listeners dismiss it after it has been
     * created. Cancel leaves any pending SD flag set, so a later grant can still resume that
     * operation.
     */
    public final void showSdCardHintDialog() {
        View view = getLayoutInflater().inflate(R.layout.hdmxplayerhint_sdcard_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView yes = view.findViewById(R.id.tv_sdcard_hint_yes);
        TextView cancel = view.findViewById(R.id.tv_sdcard_hint_cancel);
        builder.setView(view);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSdCardAccess(HDMXPlayerVideoList.this);
                hintDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
                Toast.makeText(HDMXPlayerVideoList.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        hintDialog = builder.create();
        hintDialog.show();
    }

    public static void requestSdCardAccess(HDMXPlayerVideoList main) {
        // Request code 99 is the value that onActivityResult checks before handling the picked
        // tree.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        main.startActivityForResult(intent, 99);
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        // 99 is the request code used by requestSdCardAccess. Any other result is ignored.
        if (resultCode == RESULT_OK && code == 99 && data != null) {
            Uri treeUri = data.getData();
            if (treeUri == null) return;
            // An accepted tree is saved as the SD-card URI before the grant is persisted. A
            // rejected tree reopens the picker and asks again for the SD card.
            if (sdCardHelper.isValidTree(treeUri)) {
                treeUri = data.getData();
                prefsHelper.setSdCardUri(treeUri.toString());
                // Persisting the grant keeps it across restarts, and hasSdCardPermission later
                // compares that grant with the saved URI.
                getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Only the first pending flag found is cleared and resumed. awaitingSdDelete
                // resumes the single-file delete from requestSdDelete, awaitingSdLock locks
                // selectedVideos through the tree, and awaitingSdRename resumes the rename parked
                // by renameVideoFile.
                if (this.awaitingSdDelete) {
                    this.awaitingSdDelete = false;
                    deleteFromSdCard(this, treeUri, pendingDeletePath);
                    return;
                } else if (this.awaitingSdLock) {
                    this.awaitingSdLock = false;
                    lockOnSdCard(selectedVideos, treeUri);
                    return;
                } else if (this.awaitingSdRename) {
                    this.awaitingSdRename = false;

                    // The rename uses the URI that was just saved, which matches treeUri at this
                    // point.
                    renameOnSdCard(Uri.parse(prefsHelper.getSdCardUri()), pendingPath, newFileName);
                    return;
                } else
                    return;
            }
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 99);
            ErrorToast.showMessage(this, this.recyclerView, "please select SDCARD");
        }
    }

    /**
     * The path is kept in pendingDeletePath so the delete can resume after the tree picker. If
     * permissions exist but the first one is not the saved SD URI, nothing happens.
     */
    public final void requestSdDelete(String path) {
        // The persisted grants decide the path. With none, the delete is parked and the hint
        // dialog is shown. Otherwise hasSdCardPermission checks the first grant before the tree
        // delete runs.
        pendingDeletePath = path;
        List<UriPermission> persistedUris = getContentResolver().getPersistedUriPermissions();
        if (persistedUris.size() <= 0) {
            awaitingSdDelete = true;
            showSdCardHintDialog();
        } else if (hasSdCardPermission(persistedUris)) {

            deleteFromSdCard(this, persistedUris.get(0).getUri(), pendingDeletePath);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.cv_row_videoList) {
            // Action mode is left before playback, so any selection is cleared.
            exitActionMode();
            boolean isServiceRunning = false;
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Every running service is checked for the floating player's class name, and if it is
            // found that service is stopped before the full-screen player starts.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (HDMXPlayerFloatingService.class.getName().equals(service.service.getClassName())) {
                    isServiceRunning = true;
                    break;
                }
            }
            if (isServiceRunning)
                stopService(new Intent(HDMXPlayerVideoList.this, HDMXPlayerFloatingService.class));

            // The index is found again by path, ignoring case. An out-of-range position leaves the
            // path empty, so index stays 0. When paths repeat, the first match wins.
            String path = "";
            if (videoItems != null && !videoItems.isEmpty()) {
                if (position < videoItems.size()) {
                    path = videoItems.get(position).path;
                }
            }
            int index = 0;
            if (videoItems != null) {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (path.equalsIgnoreCase(videoItems.get(i).path)) {
                        index = i;
                        break;
                    }
                }
            }

            Intent intent = new Intent(HDMXPlayerVideoList.this, HDMXPlayerPlayer.class);
            // The player receives the whole list and the index, so it can move between the videos
            // of this folder.
            intent.putExtra("video_list", videoItems);
            intent.putExtra("video_position", index);
            intent.putExtra("FROM", "videoList");
            startActivity(intent);
            if(interstitialAd!=null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

        } else if (view.getId() == R.id.img_row_more_videoList) {
            // The bottom sheet receives the source tag, the file name and the clicked position.
            // The position comes back as the second argument of onAction.
            Bundle args = new Bundle();
            VideoBottomSheet videoBottom = new VideoBottomSheet();
            args.putString("FROM", "video_list");
            args.putString("name", videoItems.get(position).filePath);
            args.putInt("click_position", position);
            videoBottom.setArguments(args);

            videoBottom.show(getSupportFragmentManager(), "bottom_view_video_list");
        }
    }


    @Override
    public void onItemLongClick(View view, int position) {
        enterActionMode();
    }

    /**
     * A successful File delete rescans the path, removes the row from the adapter and restarts the
     * activity. If File.delete returns false the path goes to requestSdDelete, which uses the
     * document tree. A missing file or a directory is left alone without a message.
     */
    public final void confirmDeleteVideo(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Spanned string = Html.fromHtml("<font color='#000000'>" + "Delete Video From Device Storage ?" + "</font>");
        builder.setTitle(string);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>" + "Delete" + "</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String path = videoItems.get(position).filePath;
                    File file = new File(path);

                    if (file.exists()) {
                        if (!file.isDirectory()) {
                            if (file.delete()) {
                                mediaNotifier.scanFile(path, HDMXPlayerVideoList.this);
                                try {
                                    adapter.videos.remove(position);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ErrorToast.showToast(adapter.context, "Some error occur");
                                }
                                // The screen is restarted with its own intent and no transition,
                                // so it rebuilds from a fresh scan.
                                Intent intent = HDMXPlayerVideoList.this.getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            } else {
                                requestSdDelete(path);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(Html.fromHtml("<font color='#000000'>" + "Cancel" + "</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActionModeStatic(HDMXPlayerVideoList.this);
            }
        });
        builder.create().show();
    }


    /**
     * A count of zero uses the zero_item string. Any other count is formatted, so 3 shows as "3
     * items selected", with two spaces.
     */
    public void updateSelectedCount(int count) {
        if (count == 0) {
            selectedCountText.setText(R.string.zero_item);
        } else {
            selectedCountText.setText(MessageFormat.format("{0}  items selected", count));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAction(String action, int position) {
        actionPosition = position;
        try {
            if (action.equalsIgnoreCase("hide")) {
                // Tells lockItemOrSelection to lock just the clicked item rather than the selection.
                hideRequested = true;
                showLockConfirmDialog();
            } else if (action.equalsIgnoreCase("properties")) {
                String details[] = getVideoDetails(position);
                showSinglePropsDialog(details);
            } else if (action.equalsIgnoreCase("rename_video_list")) {
                // Only the last extension is stripped, so "clip.final.mp4" becomes "clip.final". A
                // name such as ".hidden", whose only dot is at index 0, is kept whole.
                String name = new File(videoItems.get(position).filePath).getName();
                if (name != null && name.lastIndexOf(".") > 0) {
                    name = name.substring(0, name.lastIndexOf("."));

                }
                showRenameDialog(position, name);
            } else if (action.equalsIgnoreCase("share_video")) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(videoItems.get(position).path);
                shareVideos(paths);
            } else if (action.equalsIgnoreCase("del_video")) {
                confirmDeleteVideo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(this, getString(R.string.some_error) + "3");
        }
    }

    /**
     * Files on the SD card are renamed through the persisted tree. Other files keep the last
     * dot-separated part of the old path as their extension, so renaming "/x/a.b.mp4" to "trip"
     * gives "/x/trip.mp4".
     */
    public final void renameVideoFile(String fromPath, String toName) {
        String[] names;
        String targetName;
        if (getStorageName(fromPath).equalsIgnoreCase(sdCardName)) {
            this.pendingPath = fromPath;
            this.newFileName = toName;
            List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
            if (persistedUriPermissions.size() > 0 && hasSdCardPermission(persistedUriPermissions)) {
                renameOnSdCard(Uri.parse(prefsHelper.getSdCardUri()), fromPath, toName);
                return;
            }
            // Without a matching persisted tree, the rename waits in pendingPath and newFileName
            // until onActivityResult handles the picker result.
            this.awaitingSdRename = true;
            showSdCardHintDialog();
            return;
        }
        names = fromPath.split("\\.");
        targetName = MiscUtils.concatToNewBuilder(toName, ".").append(names[names.length - 1]).toString();
        File file = new File(fromPath);
        if (file.exists()) {
            renamedFile = new File(file.getParent(), targetName);
        }
        if (file.renameTo(renamedFile)) {
            mediaNotifier.scanFile(renamedFile.getAbsolutePath(), this);
            // The progress bar is shown and RefreshRunnable is posted one second later on the main
            // thread's Handler.
            progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        } else {
            ErrorToast.showMessage(this, recyclerView, "Some error occurs 6 ");
        }
    }

    /**
     * The edit box is prefilled with the name without its extension. The entered text goes to
     * renameVideoAt, which drops blank or unchanged names.
     */
    public final void showRenameDialog(final int position, String currentName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final EditText input = new EditText(this);
            input.setText(currentName);
            builder.setView(input);
            builder.setTitle("Rename to");
            builder.setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String toName = input.getText().toString();
                    renameVideoAt(HDMXPlayerVideoList.this, toName, position);

                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(HDMXPlayerVideoList.this, "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(this, getString(R.string.some_error) + "4");
        }
    }

    public final void renameOnSdCard(Uri treeUri, String source, String toName) {

        DocumentFile tree = DocumentFile.fromTreeUri(this, treeUri);
        String sourceFilePath = new File(source).getPath();

        // The tree is walked one name at a time from segment 3. For example,
        // "/storage/card/Movies/a.mp4" splits into "", "storage", "card", "Movies" and "a.mp4", so
        // the walk starts at "Movies" and expects the tree to be the volume root. A missing
        // segment leaves null and nothing is renamed.
        String[] pathSegments = sourceFilePath.split("\\/");
        for (int i = 3; i < pathSegments.length; i++) {
            if (tree != null) {
                tree = tree.findFile(pathSegments[i]);
            }
        }
        if (tree != null) {
            // Same extension rule as in renameVideoFile. renamedFile is set before the tree call so the
            // media scan below uses the new path.
            String[] names = source.split("\\.");
            String targetName = MiscUtils.concatToNewBuilder(toName, ".").append(names[names.length - 1]).toString();
            File target = new File(new File(source).getParent(), targetName);
            this.renamedFile = target;
            // DocumentFile.renameTo takes only the display name, so the directory part of target
            // is not used here.
            if (tree.renameTo(target.getName())) {
                mediaNotifier.scanFile(renamedFile.getAbsolutePath(), this);
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new RefreshRunnable(this), 1000);
            }
        }
    }

    /**
     * Stores value under the "Fields" entry that the fields menu reads back. The key appears only
     * in the log line.
     */
    public static void saveFieldsPref(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Log.e("Utils1", "Saving:" + key + ":" + value);
        editor.putString("Fields", value);
        editor.apply();
        editor.commit();
    }

    public void deleteFromSdCard(Context context, Uri treeUri, String source) {
        DocumentFile tree = DocumentFile.fromTreeUri(context, treeUri);
        String sourceFilePath = new File(source).getPath();
        String[] pathSegments = sourceFilePath.split("\\/");
        // The walk is the same as in renameOnSdCard and again starts below the volume segment. If
        // any name along the path cannot be found, no message is shown.
        for (int i = 3; i < pathSegments.length; i++) {
            if (tree != null) {
                tree = tree.findFile(pathSegments[i]);
            }
        }
        if (tree != null) {
            boolean treeDeleted = false;
            try {
                // An exception thrown by the provider counts as a failed delete and produces the
                // "not Deleted" message.
                treeDeleted = tree.delete();
            } catch (Exception ex) {
                // a failed delete is handled as not deleted
            }
            if (treeDeleted) {
                mediaNotifier.scanFile(source, this);
                // Matching rows are collected first and then removed together, so adapter.videos
                // is not changed while it is being iterated. One match reports "1 video is
                // Deleted".
                ArrayList<VideoItem> deleted = new ArrayList<>();
                for (VideoItem item : adapter.videos)
                    if (source.equals(item.path)) deleted.add(item);
                adapter.removeVideos(deleted);
                ErrorToast.showMessage(this, recyclerView, "" + deleted.size() + " video is Deleted");
            } else {
                ErrorToast.showMessage(this, recyclerView, "Video is not Deleted");
            }
        }
    }

    public static void renameVideoAt(HDMXPlayerVideoList main, String toName, int position) {
        try {
            String fromPath = main.videoItems.get(position).path;
            String videoName = main.videoItems.get(position).filePath;
            // The regex removes only the final extension, so "a.b.mp4" is compared as "a.b".
            videoName = new File(videoName).getName().replaceFirst("\\.[^.]*$", "");
            // A blank name, or the current name (extension aside) in any case, is dropped without
            // any message.
            if (toName.trim().length() != 0 && !toName.equalsIgnoreCase(videoName)) {
                main.renameVideoFile(fromPath, toName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(main, "Some error occurs 5");
        }
    }

    /**
     * The fields come in the order name, location, date, size, which is the order
     * fillSinglePropsView reads by index.
     */
    public final String[] getVideoDetails(int position) {
        String[] details = new String[4];
        String name = new File(videoItems.get(position).filePath).getName();
        String path = new File(videoItems.get(position).path).getAbsolutePath();
        String date = formatLastModified(videoItems.get(position).path);
        String size = formatFileSize(videoItems.get(position).path);
        details[0] = name;
        details[1] = path;
        details[2] = date;
        details[3] = size;
        return details;
    }

    /**
     * Even one file is sent with ACTION_SEND_MULTIPLE. Each path becomes a content URI from the
     * "<package>.provider" FileProvider, and a path outside that provider's roots throws
     * IllegalArgumentException, which ends in the error toast.
     */
    public final void shareVideos(ArrayList<String> path) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("video/*");
            ArrayList<Uri> videos = new ArrayList<>();
            for (String item : path) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(item));
                videos.add(uri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos);
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(this, getString(R.string.some_error) + "9");
        }

    }

    public final void showSinglePropsDialog(String[] details) {
        try {
            fillSinglePropsView(details);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A view can have only one parent, so the shared properties view is removed from the
            // previous dialog first. Adding it while still attached would throw
            // IllegalStateException.
            ViewGroup viewGroup = (ViewGroup) propsDialogView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(propsDialogView);
            builder.setView(propsDialogView);

            builder.setPositiveButton(Html.fromHtml("<font color='#000000'>" + "ok" + "</font>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    singlePropsDialog.dismiss();
                }
            });
            singlePropsDialog = builder.create();
            singlePropsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showToast(this, getString(R.string.some_error) + "11");
        }
    }

    public final void showMultiPropsDialog(String[] details) {
        // The same view is switched to its multi-file section, which shows the item count and the
        // total size passed in details.
        singlePropsLayout.setVisibility(View.GONE);
        multiPropsLayout.setVisibility(View.VISIBLE);
        multiTitleText.setText(R.string.prop_multi_dialog);
        multiContainValue.setText(details[0]);
        multiSizeValue.setText(details[1]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = (ViewGroup) propsDialogView.getParent();
        if (viewGroup != null)
            viewGroup.removeView(propsDialogView);
        builder.setView(propsDialogView);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multiPropsDialog.dismiss();
            }
        });
        multiPropsDialog = builder.create();
        multiPropsDialog.show();
    }

    public final void fillSinglePropsView(String[] details) {
        // The file name is used both as the dialog title and as the name value.
        singlePropsLayout.setVisibility(View.VISIBLE);
        multiPropsLayout.setVisibility(View.GONE);
        fileTypeValue.setText(R.string.file_type_prop);
        propsTitleText.setText(details[0]);
        nameValue.setText(details[0]);
        locationValue.setText(details[1]);
        dateValue.setText(details[2]);
        sizeValue.setText(details[3]);

    }

    /**
     * Only the first persisted grant is compared with the saved SD URI. The caller must pass a
     * non-empty list, because get(0) throws on an empty one.
     */
    public boolean hasSdCardPermission(List<UriPermission> uriPermissions) {
        UriPermission firstPermission = uriPermissions.get(0);
        return firstPermission.getUri().toString().equals(prefsHelper.getSdCardUri());
    }

    public final String formatLastModified(String path) {
        File file = new File(path);
        // A missing file reports 0 from lastModified, which formats as the epoch date in the
        // default locale's date style.
        Date lastModDate = new Date(file.lastModified());
        DateFormat formatter = DateFormat.getDateInstance();
        return formatter.format(lastModDate);
    }

    public final String formatFileSize(String path) {
        File file = new File(path);
        // A missing file has length 0 and is shown as a zero size.
        return Formatter.formatFileSize(this, file.length());
    }

    /**
     * Returns the third segment of the canonical parent directory. "/storage/card/Movies/a.mp4"
     * gives "card", and a path under "/storage/emulated/0" gives "emulated". A parent with fewer
     * segments throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public String getStorageName(String source) {
        try {
            String sourceFilePath = new File(source).getCanonicalFile().getParent();
            String[] pathSegments = sourceFilePath.split(Pattern.quote("/"));
            storageName = pathSegments[2];
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return storageName;
    }

    public final void showLockConfirmDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.lock_conform);
            builder.setMessage(R.string.lock_conform_desc);
            // The OK and Cancel buttons are handled by LockConfirmListener and LockCancelListener,
            // each given this activity.
            builder.setPositiveButton(R.string.ok, new LockConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, new LockCancelListener(this));
            lockDialog = builder.create();
            lockDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorToast.showToast(this, getString(R.string.some_error) + "7");
        }
    }

    public final void lockVideos(ArrayList<VideoItem> lockVideos) {
        pendingMoves.clear();
        if (lockVideos != null && !lockVideos.isEmpty()) {
            // The first video's parent alone decides whether the whole batch takes the SD-card
            // path.
            parentPath = String.valueOf(new File(lockVideos.get(0).path).getParentFile());
            if (getStorageName(parentPath).equalsIgnoreCase(sdCardName)) {
                List<UriPermission> persistedUris = getContentResolver().getPersistedUriPermissions();
                // No tree has been persisted yet, so the lock is parked in awaitingSdLock and
                // onActivityResult resumes it with selectedVideos.
                if (persistedUris.size() <= 0) {
                    this.awaitingSdLock = true;
                    showSdCardHintDialog();
                } else if (hasSdCardPermission(persistedUris)) {
                    // With a matching grant, the whole list is locked through the tree at once. If
                    // a grant exists but the first one is not the saved URI, nothing happens.
                    lockOnSdCard(lockVideos, persistedUris.get(0).getUri());
                }
                return;
            }
            // Off the SD card, each file is renamed in place with a leading dot. For example
            // "/x/Movies/a.mp4" becomes "/x/Movies/.a.mp4", and the locked entry stores that path
            // with ".a.mp4" as its name.
            for (int i = 0; i < lockVideos.size(); i++) {
                String path = lockVideos.get(i).path;
                File file = new File(path);
                File finalname = null;
                if (file.exists()) {
                    // a leading dot hides the file from media scanners
                    String parent = file.getParent();
                    StringBuilder stringBuilder = MiscUtils.newStringBuilderFrom(".").append(file.getName());
                    File renameFile = new File(parent, stringBuilder.toString());
                    renamedPath = renameFile.getPath();
                    finalname = renameFile;
                }
                if (finalname != null && file.renameTo(finalname)) {
                    this.pendingMoves.addAll(lockVideos);
                    // The old path is rescanned so that the media store drops the entry that no
                    // longer exists.
                    mediaNotifier.scanFile(lockVideos.get(i).path, this);
                    VideoItem lockedItem = new VideoItem();
                    // durationText must be a plain decimal long. The file has already been renamed
                    // when this runs, and a NumberFormatException reaches lockItemOrSelection, which logs
                    // it.
                    lockedItem.duration = Long.parseLong(lockVideos.get(i).durationText);
                    lockedItem.path = renamedPath;
                    lockedItem.filePath = new File(renamedPath).getName();
                    lockedVideos.clear();
                    lockedVideos = prefsHelper.getLockedVideos();
                    lockedVideos.add(lockedItem);
                    prefsHelper.saveLockedVideos(lockedVideos);
                    progressBar.setVisibility(View.VISIBLE);
                    // LockedMoveRunnable receives pendingMoves one second later while the progress
                    // bar is visible. Each file renamed successfully posts its own runnable and
                    // message.
                    new Handler().postDelayed(new LockedMoveRunnable(this, this.pendingMoves), 1000);
                    ErrorToast.showMessage(this, recyclerView, "Videos is Locked, watch in at private folder");
                }
            }
        }
    }

    /**
     * Each video starts a fresh walk from the tree root, using the same segment rule as
     * renameOnSdCard, and is renamed to its dot-prefixed name. After each success the scan, rows
     * and adapter are rebuilt.
     */
    public final void lockOnSdCard(ArrayList<VideoItem> params, Uri treeUri) {
        for (int i = 0; i < params.size(); i++) {
            DocumentFile tree = DocumentFile.fromTreeUri(this, treeUri);
            File file = new File(params.get(i).path);
            // duration is converted to an int through its decimal text, so a value above
            // Integer.MAX_VALUE throws NumberFormatException.
            int size = Integer.parseInt(String.valueOf(params.get(i).duration));
            String sourceFilePath = file.getPath();
            String[] pathSegments = sourceFilePath.split("\\/");

            for (int ii = 3; ii < pathSegments.length; ii++) {
                if (tree != null) {
                    tree = tree.findFile(pathSegments[ii]);
                }
            }
            if (tree != null) {
                this.pendingMoves.addAll(params);
                File file1 = new File(params.get(i).path);
                String sourcePath = params.get(i).path;
                String parent = file1.getParent();
                StringBuilder stringBuilder = MiscUtils.newStringBuilderFrom(".").append(file1.getName());
                File toFile = new File(parent, stringBuilder.toString());
                renamedPath = toFile.getPath();
                if (tree.renameTo(renamedPath.substring(renamedPath.lastIndexOf("/") + 1))) {
                    mediaNotifier.scanFile(sourcePath, this);
                    VideoItem lockedItem = new VideoItem();
                    lockedItem.duration = size;
                    lockedItem.path = renamedPath;
                    lockedItem.filePath = new File(renamedPath).getName();

                    lockedVideos.clear();
                    lockedVideos = prefsHelper.getLockedVideos();

                    lockedVideos.add(lockedItem);
                    prefsHelper.saveLockedVideos(lockedVideos);
                    // Rebuilding from a new scan drops the renamed file from the list, because its
                    // new name no longer matches its old path.
                    scanFolderVideos();
                    loadVideoList();
                    setupAdapter();
                    adapter.notifyDataSetChanged();
                    ErrorToast.showMessage(this, selectedCountText, "Video is locked");
                }
            }
        }
    }


    /**
     * Shows the lock confirmation dialog for the current selection or hide request.
     */
    public static void showHideDialog(HDMXPlayerVideoList main, int i) {
        main.showLockConfirmDialog();
    }

    /**
     * After a bottom-sheet hide, the selection is replaced by the single row at position.
     * Otherwise a non-empty selection is required, and an empty or null one returns quietly.
     * Exceptions, including a bad durationText in lockVideos, are only logged.
     */
    public static void lockItemOrSelection(HDMXPlayerVideoList main, int position) {
        try {
            if (main.hideRequested) {
                main.hideRequested = false;
                if (main.selectedVideos == null) {
                    return;
                }
                main.selectedVideos.clear();
                main.selectedVideos.add(main.videoItems.get(position));
            } else if (main.selectedVideos == null || main.selectedVideos.isEmpty()) {
                return;
            }
            main.lockVideos(main.selectedVideos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds a loaded native ad into its view. Video lifecycle callbacks go to
     * VideoLifecycleCallbacks.
     */
    public static void populateNativeAd(HDMXPlayerVideoList main, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoLifecycleCallbacks(main));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
        // When hasVideoContent() is true the MediaView is used and the still image hidden. Otherwise the
        // first image is shown and the MediaView hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        // Each asset view is registered with the ad view before its content is set, so the getters
        // below return these views.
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

        // The icon view is hidden when getIcon() is null.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // Price, store, rating and advertiser are made INVISIBLE when absent, which keeps
            // their space in the layout. The icon is made GONE, which collapses it.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Only folderVideos is refreshed here. videoItems and the adapter are not rebuilt.
     */
    public static void refreshVideos(HDMXPlayerVideoList main) {
        main.scanFolderVideos();
    }

    /**
     * Static form of exitActionMode, used by the delete dialog's Cancel button.
     */
    public static void exitActionModeStatic(HDMXPlayerVideoList main) {
        main.exitActionMode();
    }

}
