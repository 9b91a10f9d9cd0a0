/*
 * Keeps the promoted-apps state in static fields shared by the whole process, so every screen sees
 * the same lists and addresses.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import model.AdItem;

/**
 * Settings and loaded data of the promoted-apps service: the list addresses (settings, null until
 * set), the last lists loaded from them, and small helpers for the network state and preferences.
 */
public class AppConfig {

    // Last primary and secondary lists; never null.
    public static ArrayList<AdItem> appList = new ArrayList<>();
    public static ArrayList<AdItem> secondaryAppList = new ArrayList<>();

    public static String appListUrl;
    public static String secondaryAppListUrl;
    public static String moreAppsUrl;
    public static String privacyPolicyUrl;

    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline, as
        // does a network that is present but not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes the preference to disk in the background and reports no failure; the new
        // value is readable at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
