// Stand-in for the device's media store (the host's part, authority "media"): the start and the
// tests register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media") and
// insert one row per real video file they create. The app's manifest does not declare it.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Answers MediaStore.Video.Media (content://media/external/video/media and .../&lt;id&gt;) from an
 * in-memory SQLite table "video" with the media store's column names.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the external video table matches. Other media store URIs, such as images, audio or
        // the internal volume, make where and insert throw, whereas the device's media store
        // serves them.
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media", VIDEOS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media/#", VIDEO_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, bucket_display_name TEXT, _size INTEGER, duration INTEGER,"
                + " resolution TEXT, width INTEGER, height INTEGER, mime_type TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] where = where(uri, selection, selectionArgs);
        return db.query("video", projection, where[0], args(where, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != VIDEOS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Values are kept as given. Nothing here fills size, duration or dates from the file, as
        // the device's media store does when it scans a file.
        long id = db.insert("video", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection, selectionArgs);
        return db.update("video", values, where[0], args(where, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection, selectionArgs);
        return db.delete("video", where[0], args(where, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == VIDEO_ID ? "vnd.android.cursor.item/video" : "vnd.android.cursor.dir/video";
    }

    /** {selection, id or null}: a .../&lt;id&gt; URI adds "_id = ?" to the selection. */
    private static String[] where(Uri uri, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case VIDEOS:
                return new String[]{selection, null};
            case VIDEO_ID:
                String byId = selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
                return new String[]{byId, uri.getLastPathSegment()};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] args(String[] where, String[] selectionArgs) {
        if (where[1] == null) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 0, n);
        }
        all[n] = where[1];
        return all;
    }
}
