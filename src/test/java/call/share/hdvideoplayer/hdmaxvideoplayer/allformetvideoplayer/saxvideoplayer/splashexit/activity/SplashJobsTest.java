/*
 * Drives the splash, promotion, privacy, update and exit screens under Robolectric and checks the
 * intents, toasts and dialogs a user would see. Static state in AppConfig and
 * ThirdSplashActivity.updateShown is reset both before and after each test. An executor that drops
 * every task keeps the version check from running on its own, so tests call its onPostExecute
 * directly. Network comes from online(), which fakes the active network, and connect(), which
 * starts a local HTTP server from TestDevice, sends the connectivity broadcast and waits until
 * both app lists are replaced. next() pops the most recently started intent, so each call consumes
 * one.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import adapter.AdAdapter;
import adapter.SliderAdapter;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.LauncherActivity;
import config.AppConfig;
import model.AdItem;
import testsupport.TestDevice;

/** Splash, promoted apps, privacy, update and exit jobs, run from their screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both the rate button and the update button are expected to open this store URI for the app's
     * own package.
     */
    private final String store = "market://details?id=" + app.getPackageName();
    private HttpServer server;

    @Before
    @After
    public void reset() {
        if (server != null) {
            server.stop(0);
        }
        // New list objects give connect() a fresh identity to compare against when it waits for
        // the loader to replace them.
        AppConfig.appList = new ArrayList<>();
        AppConfig.secondaryAppList = new ArrayList<>();
        AppConfig.appListUrl = AppConfig.secondaryAppListUrl = AppConfig.moreAppsUrl = AppConfig.privacyPolicyUrl = null;
        // Resetting this to "0" lets the update dialog appear again in a new test.
        ThirdSplashActivity.updateShown = "0";
        // The store page of the version check can't be reached here: the task is never run by itself.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
    }

    @Test
    public void launcherSplashMovesOnToTheSecondAndLeaves() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(FirstSplashActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // Nothing may start by 2900 ms and the second splash must have started by 3100 ms, which
        // pins the delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarted(SecondSplashActivity.class, next());
        assertTrue(first.isFinishing());
        assertNull(first.interstitialAd);
    }

    @Test
    public void secondSplashHidesTheEmptyAdCardAndStartsTheThird() {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        // Idling lets the native ad callback run; with no ad, the card is hidden and its container
        // is left empty.
        idle();
        assertEquals(View.GONE, second.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.native_ad_container)).getChildCount());
        second.findViewById(R.id.btn_start).performClick();
        assertStarted(ThirdSplashActivity.class, next());
    }

    @Test
    public void thirdSplashStartOpensTheFolderScreen() {
        third().startButton.performClick();
        assertStarted(LauncherActivity.class, next());
    }

    @Test
    public void rateSavesTheFlagThenOpensTheStoreOrToasts() {
        assertRates(third().rateButton);
        assertRates(Robolectric.buildActivity(ThankYouActivity.class).setup().get().findViewById(R.id.btn_rate));
    }

    private void assertRates(View rate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Clearing the preferences first proves the click itself writes Rate_Dialog each time.
        prefs.edit().clear().commit();
        // With checking off, the store intent starts even though nothing handles it.
        shadowOf(app).checkActivities(false);
        rate.performClick();
        assertTrue(prefs.getBoolean("Rate_Dialog", false));
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(store, intent.getDataString());
        prefs.edit().clear().commit();
        // With checking on and no store activity registered, the launch fails and the screen must
        // fall back to the toast, while the flag is still saved.
        shadowOf(app).checkActivities(true);
        rate.performClick();
        assertTrue(prefs.getBoolean("Rate_Dialog", false));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsTheBannerPngAndTheStoreLink() throws Exception {
        ThirdSplashActivity third = third();
        third.shareButton.performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + app.getPackageName() + ".provider/external_cache/image.png", uri.toString());
        byte[] png = Files.readAllBytes(new File(third.getExternalCacheDir(), "image.png").toPath());
        assertEquals("\u0089PNG", new String(png, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void moreAppsOpensTheStorePageOnceTheListIsLoaded() throws Exception {
        ThirdSplashActivity third = third();
        // Before any list has loaded, the button only toasts and starts nothing. After connect(),
        // moreAppsUrl is set and the button opens it.
        third.moreButton.performClick();
        assertEquals("Something went wrong. Try after some time.", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        connect();
        third.moreButton.performClick();
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConfig.moreAppsUrl, intent.getDataString());
    }

    @Test
    public void promotedAppDialogShowsOneAppAndSendsItsLink() throws Exception {
        ThirdSplashActivity third = third();
        // There are three cases in order: offline gives the connection toast; online with an empty
        // list gives the no-data toast and no dialog; after loading, the dialog shows adList[0],
        // and its download button opens that item's link and dismisses the dialog.
        online(false);
        third.moreAppsImage.performClick();
        assertEquals("Check Your Internet Conncetion!!!", ShadowToast.getTextOfLatestToast());
        online(true);
        third.moreAppsImage.performClick();
        assertEquals("No Data Found!!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        connect();
        third.moreAppsImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdItem shown = third.adList.get(0);
        assertEquals(shown.title, ((TextView) dialog.findViewById(R.id.dialog_ad_title)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.dialog_ad_icon)).getDrawable());
        dialog.findViewById(R.id.dialog_download).performClick();
        assertEquals(shown.link, next().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectivityFillsTheSliderReversedAndTheRowOrHidesThemWhenEmpty() throws Exception {
        ThirdSplashActivity third = third();
        connect();
        // The served lists hold four apps each. The slider and the row hold the same four in
        // opposite orders: the slider starts with Flashlight, while Notes Lite is its last page
        // and the row's first item.
        assertEquals(4, AppConfig.appList.size());
        assertEquals(4, AppConfig.secondaryAppList.size());
        SliderAdapter slider = (SliderAdapter) third.viewPager.getAdapter();
        assertEquals("Flashlight", slider.items.get(0).title);
        assertEquals("Notes Lite", slider.items.get(3).title);
        AdAdapter.AppHolder row = (AdAdapter.AppHolder) third.allAppsRecycler.findViewHolderForAdapterPosition(0);
        assertEquals("Notes Lite", row.title.getText().toString());
        assertEquals(4, third.adapter.getItemCount());
        assertEquals(View.VISIBLE, third.moreAppsText.getVisibility());
        // the slider turns a page each second and wraps from the last page to the first
        assertEquals(0, third.viewPager.getCurrentItem());
        // One second later the slider is on page 1. Three more seconds take it through pages 2 and
        // 3 and wrap it back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, third.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, third.viewPager.getCurrentItem());
        // A list URL the server doesn't have yields empty adapters and a hidden label instead of
        // the old contents.
        AppConfig.appListUrl = AppConfig.appListUrl.replace("apps.json", "missing.json");
        connect();
        assertEquals(0, third.viewPager.getAdapter().getCount());
        assertEquals(0, third.adapter.getItemCount());
        assertEquals(View.GONE, third.moreAppsText.getVisibility());
    }

    @Test
    public void privacyIconOpensThePolicyPageWhenOnline() throws Exception {
        ThirdSplashActivity third = third();
        server = TestDevice.serveApps();
        // The URL is read after the server has started and is restored later. Offline with a URL
        // and online without one each produce the same toast, which makes two toasts and no
        // intent.
        String url = AppConfig.privacyPolicyUrl;
        online(false);
        third.privacyButton.performClick();
        AppConfig.privacyPolicyUrl = null;
        online(true);
        third.privacyButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        AppConfig.privacyPolicyUrl = url;
        third.privacyButton.performClick();
        Intent intent = next();
        assertStarted(WebActivity.class, intent);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(web.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // A link within the policy page stays in the WebView (false). A mailto link is handed to
        // another activity (true), and when no app can take it the page simply stays.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, AppConfig.privacyPolicyUrl + "#more"));
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "mailto:privacy@example.com"));
        assertEquals("mailto:privacy@example.com", next().getDataString());
        shadowOf(app).checkActivities(true); // no app for the link: the page stays, nothing opens
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "mailto:privacy@example.com"));
        assertNull(next());
        // A load error is shown to the user as a toast with the error's description.
        client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        web.backButton.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void updatePromptShowsForAnotherVersionOnlyUntilAnswered() {
        ThirdSplashActivity third = third();
        // Neither "1.0" nor null shows a dialog, while "2.0" and later "0.9" both do, so only a
        // version different from "1.0" prompts.
        third.new VersionCheckTask().onPostExecute("1.0");
        third.new VersionCheckTask().onPostExecute(null);
        assertNull(ShadowDialog.getLatestDialog());
        third.new VersionCheckTask().onPostExecute("2.0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.updateBtn).performClick();
        assertEquals(store, next().getDataString());
        assertFalse(dialog.isShowing());
        // no store app: the store's web page
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // A browser is registered only for the web page, so with activity checks on the store URI
        // can't resolve and the update button falls back to the https page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(app).checkActivities(true);
        // Reset so the dialog can show again; while it stays set, the prompt is suppressed.
        ThirdSplashActivity.updateShown = "0";
        third.new VersionCheckTask().onPostExecute("0.9");
        ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn).performClick();
        assertEquals(page, next().getDataString());
        ThirdSplashActivity.updateShown = "0";
        third.new VersionCheckTask().onPostExecute("0.9");
        dialog = ShadowDialog.getLatestDialog();
        // The second button dismisses the dialog without starting anything. The following "2.0"
        // result then shows no new dialog, so answering marks the prompt as shown.
        dialog.findViewById(R.id.letterBtn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());
        third.new VersionCheckTask().onPostExecute("2.0");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backLeadsThroughExitAndThankYou() {
        ThirdSplashActivity third = third();
        // Back finishes the third splash and opens the exit screen. "No" returns to the third
        // splash, and "Yes" finishes the exit screen and opens the thank-you screen, whose home
        // button returns to the second splash and whose close button finishes it with no new
        // intent.
        third.onBackPressed();
        assertTrue(third.isFinishing());
        Intent exit = next();
        assertStarted(ExitActivity.class, exit);
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        no.findViewById(R.id.btn_exit_no).performClick();
        assertStarted(ThirdSplashActivity.class, next());
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(yes.isFinishing());
        Intent thanks = next();
        assertStarted(ThankYouActivity.class, thanks);
        ThankYouActivity home = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.cv_native_ad).getVisibility());
        home.findViewById(R.id.btn_home).performClick();
        assertStarted(SecondSplashActivity.class, next());
        assertTrue(home.isFinishing());
        ThankYouActivity close = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        close.findViewById(R.id.btn_close).performClick();
        assertTrue(close.isFinishing());
        assertNull(next());
    }

    private ThirdSplashActivity third() {
        return Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
    }

    private Intent next() {
        // Returns null once every started intent has been consumed, which is what the assertNull
        // checks rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private void online(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screens treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Network comes up (the system's broadcast); waits, bounded, until both lists have been answered. */
    private void connect() throws Exception {
        // Reuses a server that a test has already started, as the privacy test does.
        if (server == null) {
            server = TestDevice.serveApps();
        }
        online(true);
        // Reference snapshots: the lists count as answered once the loader assigns new list
        // objects, whether they are full or empty.
        Object primary = AppConfig.appList;
        Object secondary = AppConfig.secondaryAppList;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls at most 250 times at 20 ms (about 5 s), draining the main looper each time so the
        // receiver and its callbacks can run.
        for (int i = 0; i < 250 && (AppConfig.appList == primary || AppConfig.secondaryAppList == secondary); i++) {
            Thread.sleep(20);
            idle();
        }
        // An extra 100 ms on the clock lets UI updates posted after the lists arrive, such as the
        // adapter fills, take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
