/*
 * Typed getters and setters cover a fixed set of keys. Single values are plain strings and
 * booleans, while VideoItem lists go through readList and writeList as Gson JSON under one key
 * each. The hidden and locked accessors share one key. Every setter opens its own editor and
 * applies it.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import video.VideoItem;

/**
 * The app's settings in the default SharedPreferences file: last played video, resume mode,
 * SD card tree URI, the last play list and the hidden (locked) videos, lists kept as Gson JSON.
 * Callers also read raw keys through the public preferences/editor fields.
 */
public class PreferenceStore {
    private static final String KEY_LAST_VIDEO = "last_video_path";
    private static final String KEY_RUNNING = "floating_running";
    private static final String KEY_HIDDEN = "hidden_videos";
    private static final String KEY_SD_CARD_URI = "sd_card_uri";
    private static final String KEY_RESUME_MODE = "resume_mode";
    private static final String KEY_VIDEO_LIST = "video_list";

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Created once and kept. Anything written through it only lands when the caller applies or
        // commits it, separately from the setters here.
        this.editor = preferences.edit();
    }

    public String getLastVideoPath() {
        return preferences.getString(KEY_LAST_VIDEO, "");
    }

    public void setLastVideo(String path) {
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // copy at once, so a read right after sees the new value.
        preferences.edit().putString(KEY_LAST_VIDEO, path).apply();
    }

    public void setRunning(boolean running) {
        preferences.edit().putBoolean(KEY_RUNNING, running).apply();
    }

    public ArrayList<VideoItem> getHiddenVideos() {
        return readList(KEY_HIDDEN);
    }

    public void setHiddenVideos(ArrayList<VideoItem> videos) {
        writeList(KEY_HIDDEN, videos);
    }

    /** Locked videos are the hidden ones: one list. */
    public ArrayList<VideoItem> getLockedVideos() {
        return getHiddenVideos();
    }

    public void saveLockedVideos(ArrayList<VideoItem> videos) {
        setHiddenVideos(videos);
    }

    public String getSdCardUri() {
        return preferences.getString(KEY_SD_CARD_URI, "");
    }

    public void setSdCardUri(String uri) {
        preferences.edit().putString(KEY_SD_CARD_URI, uri).apply();
    }

    /** "start", "resume" or "Ask" (the default). */
    public String getResumeMode() {
        return preferences.getString(KEY_RESUME_MODE, "Ask");
    }

    public void setResumeMode(String mode) {
        preferences.edit().putString(KEY_RESUME_MODE, mode).apply();
    }

    public ArrayList<VideoItem> getVideoList() {
        return readList(KEY_VIDEO_LIST);
    }

    public void saveVideoList(ArrayList<VideoItem> videos) {
        writeList(KEY_VIDEO_LIST, videos);
    }

    private ArrayList<VideoItem> readList(String key) {
        // A missing key yields null here, which ends up as a new empty list.
        String json = preferences.getString(key, null);
        ArrayList<VideoItem> list = json == null ? null
                : new Gson().<ArrayList<VideoItem>>fromJson(json, new TypeToken<ArrayList<VideoItem>>() {}.getType());
        // Also covers JSON that parses to null, such as the "null" Gson writes for a null list.
        // Callers always get a non-null list they may change.
        return list == null ? new ArrayList<VideoItem>() : list;
    }

    private void writeList(String key, ArrayList<VideoItem> videos) {
        // Replaces the whole stored list each time; an empty list stores [] and a null list stores
        // null, and both read back as empty.
        preferences.edit().putString(key, new Gson().toJson(videos)).apply();
    }
}
