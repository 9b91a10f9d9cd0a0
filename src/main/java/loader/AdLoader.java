/*
 * Each load call starts its own thread, fetches and parses the JSON over HTTP, then posts the
 * result through a main-looper Handler. The listener therefore always runs on the main thread.
 * Nothing is cached or cancelled.
 */
package loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import model.AdItem;

/**
 * Fetches a promoted-apps list (a JSON array of AdItem) off the main thread and hands it to the
 * listener on the main thread, with the flag it was asked with; null when the fetch fails.
 */
public class AdLoader {

    public interface AdLoadListener {
        void onAdsLoaded(ArrayList<AdItem> list, boolean isPlayFlashReceived);
    }

    public void load(final AdLoadListener listener, final String url, final boolean isPlayFlashRequested) {
        // Bound to the main looper rather than the caller's looper, so load can be called from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AdItem> list = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is passed back unchanged, so one listener can tell which of two
                        // parallel loads has finished.
                        listener.onAdsLoaded(list, isPlayFlashRequested);
                    }
                });
            }
        }).start();
    }

    public static ArrayList<AdItem> fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read time out after 30000 ms (30 s); a timeout throws and ends
            // in the null result below.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, new TypeToken<ArrayList<AdItem>>() {
                }.getType());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("AdLoader", "list not loaded from " + url, e);
            // Any failure, including an HTTP error status or bad JSON, returns null rather than an
            // empty list, so listeners must check for null.
            return null;
        }
    }
}
