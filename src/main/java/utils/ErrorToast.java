/*
 * Several static names are thin aliases, so each message kind has one real implementation.
 * hasSdCard scans the app's external files directories, one per volume, for a mounted removable
 * one. scanFile is an instance method that hands a single path to MediaScannerConnection with no
 * MIME type and no callback.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

/**
 * Short messages (toast, snackbar), the removable-volume check, and telling the media store
 * that a file was added, renamed or removed.
 */
public class ErrorToast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The generic error toast. */
    public static void show(Context context) {
        // The text comes from the some_error string resource, resolved through the given context.
        show(context, context.getString(R.string.some_error));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showSnackbar(Context context, View view, String message) {
        // Snackbar.make looks for a suitable parent starting from view, so view must be attached
        // to a window's hierarchy.
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, View view, String message) {
        showSnackbar(context, view, message);
    }

    /** Nothing to prepare: messages need no setup. */
    public static void setup(Activity activity) {
    }

    /** True when a removable volume (SD card) is mounted. */
    public static boolean hasSdCard(Context context) {
        // getExternalFilesDirs can hold null for a volume that is not available, hence the null
        // check.
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            // A removable volume that is not mounted, for example one being ejected, does not
            // count.
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasExternalSdCard(Context context) {
        return hasSdCard(context);
    }

    /** Asks the media store to (re)read path, so added, renamed and removed files show up. */
    public void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
