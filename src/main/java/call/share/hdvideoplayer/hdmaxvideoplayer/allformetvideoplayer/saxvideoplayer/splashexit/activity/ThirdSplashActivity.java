/*
 * Runs a full-screen launch screen that promotes other apps and sends the user onward. onCreate
 * wires the buttons and starts a background scrape of the store listing for a version check. Ad
 * lists arrive through onAdsLoaded, which stores them in the shared AppConfig lists and feeds both
 * the horizontal recycler and the auto-scrolling slider through updateAdList and setupSliderAds.
 * onResume loads a fresh interstitial and registers a connectivity receiver that onPause
 * unregisters. The start and back actions show that interstitial only once it has finished
 * loading.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.LauncherActivity;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.view.AutoScrollViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.listeners.DismissDialogClickListener;
import app.splash.listeners.ThirdSplashInterstitialListener;
import app.splash.listeners.UpdateClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import adapter.AdAdapter;
import adapter.SliderAdapter;

import config.AdConfigHelper;
import config.AppConfig;

import model.AdItem;

import loader.AdLoader;

import receiver.ConnectivityReceiver;

public class ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener, AdLoader.AdLoadListener {


    // ======================= Fields ================================== //

    public static String updateShown = "0";
    /**
     * Static holder for the content URI of the most recently shared banner image, overwritten on
     * each share tap.
     */
    public static Uri shareUri;
    public TextView moreAppsText;
    public LinearLayout bottomDataLayout;
    public ImageView moreAppsButton, rateButton, startButton, moreButton, privacyButton, shareButton, noDataImage, moreAppsImage;

    /**
     * After onAdsLoaded, adList is the very list object stored in AppConfig.appList, so shuffling
     * it reorders that shared list too; displayedAds is the reversed copy shown in the slider.
     */
    public ArrayList<AdItem> adList, displayedAds;
    public AutoScrollViewPager viewPager;
    public AdLoader adLoader;


    public RecyclerView allAppsRecycler;
    public AdAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ImageView updateButton, letterButton;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Recreated on every onResume, so isLoaded checks always refer to the load started by the
     * latest resume.
     */
    public InterstitialAd interstitialAd;
    public String appVersion;


    // ======================= OnCreate ================================== //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_third_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adLoader = new AdLoader();
        // Declare All UI Elements
        moreAppsText = findViewById(R.id.tv_moreapps);
        bottomDataLayout = findViewById(R.id.ll_bottomdata);
        noDataImage = findViewById(R.id.iv_nodata);

        viewPager = findViewById(R.id.view_pager);
        allAppsRecycler = findViewById(R.id.recycler_all_apps);
        allAppsRecycler.setFocusable(false);
        moreAppsButton = findViewById(R.id.iv_moreapps);
        moreAppsButton.setOnClickListener(this);
        rateButton = findViewById(R.id.iv_rate);
        rateButton.setOnClickListener(this);
        startButton = findViewById(R.id.iv_start);
        startButton.setOnClickListener(this);
        moreButton = findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        privacyButton = findViewById(R.id.privacy);
        privacyButton.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_shre);
        shareButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        try {
            // If the package lookup fails, appVersion stays null, and it is read again when the
            // version check finishes.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnf) {
            nnf.printStackTrace();
        }
        // Started only after appVersion is assigned, because onPostExecute compares the scraped
        // value against it.
        new VersionCheckTask().execute();

        // This finds the same iv_moreapps view as moreAppsButton, so the listener below replaces
        // the activity listener set earlier; onClick's iv_moreapps case therefore never receives
        // these taps.
        moreAppsImage = findViewById(R.id.iv_moreapps);
        moreAppsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppConfig.isOnline(ThirdSplashActivity.this)) {
                    Toast.makeText(ThirdSplashActivity.this, "Check Your Internet Conncetion!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // Both a null list (nothing loaded yet) and an empty list fall through to the
                    // "No Data Found" toast.
                    if (adList != null && adList.size() > 0) {
                        final Dialog dialog = new Dialog(ThirdSplashActivity.this, android.R.style.Theme_Translucent);
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.ad_dialog_ad);
                        ImageView dialog_dismiss = dialog.findViewById(R.id.dialog_dismiss);
                        ImageView dialog_download = dialog.findViewById(R.id.dialog_download);
                        TextView dialog_ad_text = dialog.findViewById(R.id.dialog_ad_text);
                        TextView dialog_ad_title = dialog.findViewById(R.id.dialog_ad_title);
                        ImageView dialog_ad_icon = (ImageView) dialog.findViewById(R.id.dialog_ad_icon);
                        dialog_ad_title.setSelected(true);
                        // Shuffles in place, so index 0 becomes a random pick; the title, icon and
                        // download link all read that same first entry.
                        Collections.shuffle(adList);
                        dialog_ad_title.setText(adList.get(0).title);
                        Glide.with(ThirdSplashActivity.this).load(adList.get(0).iconUrl).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(dialog_ad_icon);
                        final Animation shakezoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_shake);
                        shakezoom.setRepeatCount(Animation.INFINITE);

                        dialog_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The link is read when the button is tapped, so it matches the
                                // entry displayed as long as the list is not reshuffled meanwhile.
                                intent.setData(Uri.parse(adList.get(0).link));

                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        dialog_dismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog_ad_text.startAnimation(shakezoom);
                        dialog.show();
                    } else {
                        Toast.makeText(ThirdSplashActivity.this, "No Data Found!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * The first call creates the adapter and attaches it along with the horizontal layout manager;
     * later calls swap the adapter's items and notify it, keeping the same adapter and layout. The
     * slider is rebuilt on every call.
     */
    public final void updateAdList(ArrayList<AdItem> loadedAds) {
        displayedAds = new ArrayList<>();
        // setupSliderAds reads AppConfig.appList rather than loadedAds, so callers must update
        // AppConfig.appList first, as onAdsLoaded does.
        displayedAds = setupSliderAds();
        this.adList = loadedAds;
        if (this.adapter == null) {
            this.adapter = new AdAdapter(this, loadedAds);
            allAppsRecycler.setLayoutManager(this.layoutManager);
            allAppsRecycler.setAdapter(this.adapter);
            return;
        }
        AdAdapter adAdapter = this.adapter;
        adAdapter.items.clear();
        adAdapter.items.addAll(loadedAds);
        adAdapter.notifyDataSetChanged();
    }

    /**
     * Copies AppConfig.appList item by item, so the reversal below changes only the copy and
     * leaves the shared list's order intact.
     */
    public final ArrayList<AdItem> setupSliderAds() {
        ArrayList<AdItem> sliderAds = new ArrayList<>();
        for (int i = 0; i < AppConfig.appList.size(); i++) {
            sliderAds.add(AppConfig.appList.get(i));
        }
        displayedAds = sliderAds;
        // displayedAds and sliderAds are the same list, so the slider shows the apps in reverse
        // order of AppConfig.appList.
        Collections.reverse(sliderAds);
        SliderAdapter sliderAdapter = new SliderAdapter(this, this.displayedAds);
        viewPager.setAdapter(sliderAdapter);

        // Restart the auto scroll with the delay of the current scroll duration
        AutoScrollViewPager autoScrollViewPager = this.viewPager;
        Scroller scroller = autoScrollViewPager.scroller;
        if (scroller != null) {
            double previousInterval = autoScrollViewPager.interval;
            // The delay is the scroller's duration divided by autoScrollFactor and multiplied by
            // swipeScrollFactor, plus the interval in effect before setInterval below. For
            // example, a 250 ms duration with both factors at 1 and a 1500 ms interval gives 1750
            // ms.
            long duration = (long) (scroller.getDuration() / autoScrollViewPager.autoScrollFactor * autoScrollViewPager.swipeScrollFactor + previousInterval);
            // Clearing pending scroll messages first leaves exactly one scheduled auto-scroll
            // instead of stacking another on each reload.
            autoScrollViewPager.handler.removeMessages(AutoScrollViewPager.SCROLL_WHAT);
            autoScrollViewPager.handler.sendEmptyMessageDelayed(AutoScrollViewPager.SCROLL_WHAT, duration);
        }

        viewPager.setInterval(1000);
        viewPager.setCycle(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return sliderAds;
    }

    /**
     * Scrapes the store page off the main thread; onPostExecute then runs on the main thread and
     * may show the update dialog.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Read the published version name from the Play Store listing
                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it");
                // 30000 ms = 30 s. timeout() requires 0 (infinite) or more.
                connection.timeout(30000);
                connection.userAgent(
                        "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                // Takes the own text of the eighth element matching the selector. A missing
                // element, a network error or a timeout all land in the empty catch, so the result
                // stays null.
                newVersion = connection.get().select(".hAyfc .htlgb").get(7).ownText();

            } catch (Exception e) {
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            // This is a plain string inequality rather than a version ordering: any difference,
            // such as "1.2" against "1.10", or a local build newer than the listing, still builds
            // the dialog.
            if (onlineVersion != null && !onlineVersion.isEmpty() && !appVersion.equals(onlineVersion)) {
                final Dialog dialog = new Dialog(ThirdSplashActivity.this, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.ad_update_dailog);
                letterButton = dialog.findViewById(R.id.letterBtn);
                updateButton = dialog.findViewById(R.id.updateBtn);

                letterButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
                updateButton.setOnClickListener(new UpdateClickListener(this, dialog));
                if (updateShown.equals("0"))
                    dialog.show();
            }
        }
    }


    // ======================= OnBack ================================== //
    @Override
    public void onBackPressed() {
        // The exit screen is started and this activity finished before the interstitial is shown,
        // so the ad appears over the exit flow.
        startActivity(new Intent(ThirdSplashActivity.this, ExitActivity.class));
        finish();
        // If AdMob Interstitial is available then show it
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // ======================= Click Listeners ================================== //
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_moreapps:
                break;
            case R.id.iv_rate:
                // The rate flag is stored before the launch attempt, so it is set even when no
                // store app can open the link.
                AppConfig.putBoolean(ThirdSplashActivity.this, "Rate_Dialog", true);
                Uri myUri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, myUri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_start:
                startActivity(new Intent(ThirdSplashActivity.this, LauncherActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.iv_more:
                // The external more-apps page opens only if the app list has loaded with at least
                // one entry; a null or empty moreAppsUrl then does nothing and shows no message.
                if (AppConfig.appList.size() > 0) {
                    try {
                        if (AppConfig.moreAppsUrl != null && !AppConfig.moreAppsUrl.equals("")) {
                            Uri uri1 = Uri.parse(AppConfig.moreAppsUrl);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri1);
                            startActivity(i);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Something went wrong. Try after some time.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_shre:
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
                // Always writes to the same cache file name, so each share overwrites the previous
                // image.
                File file = new File(getExternalCacheDir() + "/image.png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    // Any write failure is rethrown unchecked, so the share intent is never built
                    // from a partial file.
                    throw new RuntimeException(e);
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                // FileProvider requires a provider with the authority packageName + ".provider"
                // whose paths cover the external cache directory; otherwise getUriForFile throws.
                shareUri = FileProvider.getUriForFile(ThirdSplashActivity.this, getPackageName() + ".provider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;

            case R.id.privacy:
                // WebActivity loads AppConfig.privacyPolicyUrl, so it is launched only when that
                // URL is set and the device is online.
                if (AppConfig.isOnline(this) && AppConfig.privacyPolicyUrl != null) {
                    startActivity(new Intent(ThirdSplashActivity.this, WebActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    // ======================= OnActivityResult ================================== //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Load AdMob Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        // Loading is asynchronous; the start and back actions show the ad only after isLoaded
        // reports true.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new ThirdSplashInterstitialListener(this));

        // A new receiver is registered on each resume and unregistered in onPause, so at most one
        // registration is active at a time.
        connectivityReceiver = new ConnectivityReceiver(ThirdSplashActivity.this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Requires the matching registration in onResume; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(connectivityReceiver);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    @Override
    public void onAdsLoaded(ArrayList<AdItem> adList, boolean isPlayFlashReceived) {

        // A secondary (flagged) result only replaces AppConfig.secondaryAppList and leaves the UI
        // untouched; a primary result replaces AppConfig.appList and refreshes the recycler, the
        // slider and the more-apps label. A null list in either branch becomes an empty list.
        if (isPlayFlashReceived) {
            AppConfig.secondaryAppList = adList != null ? adList : new ArrayList<>();
        } else {
            AppConfig.appList = adList != null ? adList : new ArrayList<>();
            updateAdList(AppConfig.appList);
            if (AppConfig.appList.size() > 0) {
                moreAppsText.setVisibility(View.VISIBLE);
            } else {
                moreAppsText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the secondary or primary list URL by the flag, converts it with AdConfigHelper, and
     * hands it to AdLoader with this activity as the AdLoadListener.
     */
    public final void loadAd(boolean isPlayFlashRequested) {
        String adConfigUrl;
        if (isPlayFlashRequested) {
            adConfigUrl = AppConfig.secondaryAppListUrl;
        } else {
            adConfigUrl = AppConfig.appListUrl;
        }

        String configUrl = AdConfigHelper.toConfigUrl(adConfigUrl);
        adLoader.load(this, configUrl, isPlayFlashRequested);
    }
}
