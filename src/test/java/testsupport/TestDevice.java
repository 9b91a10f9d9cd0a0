package testsupport;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import standin.MediaStoreStandIn;

/**
 * Plays the device's part for the start and the tests: small real video files (3 s each) in two
 * folders of the external storage, each with its row in the media store stand-in.
 */
public final class TestDevice {
    /** folder under external storage, file name, resource in videos/, resolution as MediaStore writes it */
    public static final String[][] VIDEOS = {
            {"Movies", "Beach.mp4", "tiny_av.mp4", "96\u00d764"},
            {"Movies", "city.mp4", "tiny_v.mp4", "64\u00d764"},
            {"DCIM/Camera", "Party.mp4", "tiny_av.mp4", "96\u00d764"}};

    private TestDevice() {
    }

    /** Registers the media store stand-in and creates the videos; returns their files in VIDEOS order. */
    public static List<File> installVideos(Context context) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        List<File> files = new ArrayList<>();
        long added = System.currentTimeMillis() / 1000L;
        for (String[] video : VIDEOS) {
            File dir = new File(Environment.getExternalStorageDirectory(), video[0]);
            dir.mkdirs();
            File file = new File(dir, video[1]);
            try (InputStream in = TestDevice.class.getResourceAsStream("/videos/" + video[2])) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file.getPath());
            row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
            row.put(MediaStore.Video.Media.SIZE, file.length());
            row.put(MediaStore.Video.Media.DURATION, 3000);
            row.put(MediaStore.Video.Media.RESOLUTION, video[3]);
            row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            row.put(MediaStore.Video.Media.DATE_ADDED, added--);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
            files.add(file);
        }
        return files;
    }
}
