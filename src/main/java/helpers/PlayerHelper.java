/*
 * Gathers stateless static helpers. getPath resolves a Uri by its scheme, then by document
 * authority, and falls back to the DATA column through queryData. newPlayer builds a
 * SimpleExoPlayer with a custom load control.
 */
package helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Player helpers shared by the full-screen player and the floating service: the file path behind
 * a Uri handed in by another app, and a new ExoPlayer instance.
 */
public class PlayerHelper {

    /**
     * The file path of a file: or content: Uri (MediaStore rows and documents of the external
     * storage and media providers), or null when the Uri names no known file.
     */
    public static String getPath(Context context, Uri uri) {
        // file: Uris already carry the path; any scheme other than file or content gives null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // document ids are "<volume or type>:<rest>"
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            // The limit of 2 keeps later colons in the rest: "primary:Movies/a:b.mp4" splits into
            // "primary" and "Movies/a:b.mp4", and an id with no colon gives one part and null.
            if (parts.length != 2) {
                return null;
            }
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Examples: "primary:Movies/clip.mp4" maps to the external storage directory plus
                // "/Movies/clip.mp4"; "SDCARD:clip.mp4" maps to "/storage/SDCARD/clip.mp4".
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return "/storage/" + parts[0] + "/" + parts[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The type before the colon is not checked: "video:42" looks up _ID 42 in the
                // video table.
                return queryData(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media._ID + "=?", new String[]{parts[1]});
            }
            return null;
        }
        // Other content Uris, such as MediaStore rows, are asked for their DATA column directly.
        return queryData(context, uri, null, null);
    }

    /** The DATA column of the first row the query returns, or null. */
    public static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA},
                selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // getColumnIndex gives -1 when the provider has no DATA column, and moveToFirst is
            // false when there are no rows; both give null, and the finally block closes the
            // cursor on every path.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A new player with the given track selector and the buffer sizes of the old default load
     * control (15 s minimum, 50 s maximum, 2.5 s to start, 5 s after a rebuffer).
     */
    public static SimpleExoPlayer newPlayer(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(15000, 50000, 2500, 5000).build())
                .build();
    }
}
