/*
 * Keeps play history in SQLite. Every read goes through the private query method, which maps each
 * row to a VideoItem. Every write goes through updateProgress, which updates by path and inserts
 * when no row matched. The other getter and writer names are aliases of these two paths.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import video.VideoItem;

/**
 * Play history: one row per played file (path) with the last position, the watched percent
 * (progress), duration and play state, in table "duration_table" keyed by "id".
 */
public class PlaylistDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "playlist.db";
    public static final String TABLE = "duration_table";

    public PlaylistDatabase(Context context) {
        // Schema version 1; raising it runs onUpgrade, which discards all history.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path has no UNIQUE constraint; updateProgress keeps one row per path only because it
        // inserts after an update that matched nothing.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT,"
                + " position INTEGER, progress INTEGER, duration INTEGER, play_state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Every stored row. */
    public ArrayList<VideoItem> getAll() {
        // A null selection with null arguments returns every row.
        return query(null, null);
    }

    public ArrayList<VideoItem> getAllDurations() {
        return getAll();
    }

    public ArrayList<VideoItem> getAllItems() {
        return getAll();
    }

    public ArrayList<VideoItem> getVideos() {
        return getAll();
    }

    /** The row with this id, or an empty item when there is none. */
    public VideoItem get(int id) {
        ArrayList<VideoItem> rows = query("id = ?", new String[]{String.valueOf(id)});
        // An unknown id yields a new VideoItem with its default fields, never null.
        return rows.isEmpty() ? new VideoItem() : rows.get(0);
    }

    /** Saves position and percent for path: updates its row, or inserts one. */
    public void updateProgress(String path, long position, int percent) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("progress", percent);
        // update returns the number of rows changed; when it is 0 the path is added and the same
        // values are inserted, leaving duration and play_state unset in the new row.
        if (db.update(TABLE, values, "path = ?", new String[]{path}) == 0) {
            values.put("path", path);
            db.insert(TABLE, null, values);
        }
    }

    public void insertItem(String path, long position, int percent) {
        updateProgress(path, position, percent);
    }

    public void upsertItem(VideoItem item) {
        // Only the item's path, position and progress are saved; its other fields are ignored.
        updateProgress(item.path, item.position, item.progress);
    }

    private ArrayList<VideoItem> query(String selection, String[] args) {
        ArrayList<VideoItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Rows come back ordered by id, which is insertion order for an AUTOINCREMENT key.
        Cursor cursor = db.query(TABLE, null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            item.position = cursor.getLong(cursor.getColumnIndexOrThrow("position"));
            item.progress = cursor.getInt(cursor.getColumnIndexOrThrow("progress"));
            item.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
            item.playState = cursor.getInt(cursor.getColumnIndexOrThrow("play_state"));
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
