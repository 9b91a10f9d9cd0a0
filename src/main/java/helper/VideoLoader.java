/*
 * Queries the external video table with an eight-column projection, newest first. Each row is
 * copied into a new VideoEntry in cursor order, and scan is an alias. Nothing is returned, and on
 * a null cursor the list is left as it was.
 */
package helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import model.VideoEntry;

/**
 * Reads every video row of the device's media store (MediaStore.Video.Media) into VideoEntry
 * items, appended to the caller's list. Callers clear the list first and drop missing files.
 */
public class VideoLoader {

    public void loadVideos(Context context, ArrayList<VideoEntry> videos) {
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            VideoEntry entry = new VideoEntry();
            // Indexes 0 to 7 follow the projection order, so the two must change together.
            entry.id = cursor.getString(0);
            entry.path = cursor.getString(1);
            entry.folderName = cursor.getString(2);
            // When the media store gives no bucket name, the parent directory's name is used, or
            // empty text for a path with no parent.
            if (entry.folderName == null && entry.path != null) {
                File parent = new File(entry.path).getParentFile();
                entry.folderName = parent == null ? "" : parent.getName();
            }
            entry.size = cursor.getString(3);
            entry.duration = cursor.getString(4);
            entry.resolution = cursor.getString(5);
            entry.mimeType = cursor.getString(6);
            // DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds, so 1500 becomes
            // "1500000".
            entry.dateAdded = String.valueOf(cursor.getLong(7) * 1000L);
            videos.add(entry);
        }
        cursor.close();
    }

    public void scan(Context context, ArrayList<VideoEntry> videos) {
        loadVideos(context, videos);
    }
}
