/*
 * Supplies five Comparator constants over VideoItem, plus helpers that derive the compared values.
 * The name comes from the path, and size and length come from their text fields with numeric
 * fallbacks. Every order is ascending except BY_NAME_REVERSED, so BY_DATE puts the oldest file
 * first.
 */
package comparators;

import java.io.File;
import java.util.Comparator;

import video.VideoItem;

/** Sort orders of the video list: name A-Z, name Z-A, file date, size, length. */
public class VideoComparators {

    public static final Comparator<VideoItem> BY_NAME = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem a, VideoItem b) {
            return name(a).compareToIgnoreCase(name(b));
        }
    };

    public static final Comparator<VideoItem> BY_NAME_REVERSED = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem a, VideoItem b) {
            return name(b).compareToIgnoreCase(name(a));
        }
    };

    public static final Comparator<VideoItem> BY_DATE = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem a, VideoItem b) {
            return Long.compare(new File(a.path).lastModified(), new File(b.path).lastModified());
        }
    };

    public static final Comparator<VideoItem> BY_SIZE = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem a, VideoItem b) {
            return Long.compare(size(a), size(b));
        }
    };

    public static final Comparator<VideoItem> BY_LENGTH = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem a, VideoItem b) {
            return Long.compare(length(a), length(b));
        }
    };

    static String name(VideoItem item) {
        // Compares only the last path segment, so folder names in the path play no part.
        return new File(item.path).getName();
    }

    static long size(VideoItem item) {
        try {
            // A null or non-numeric size such as "1.2 MB" throws NumberFormatException and falls
            // back to the file's length on disk, which is 0 if the file is missing; "1024" is used
            // as 1024.
            return Long.parseLong(item.size);
        } catch (NumberFormatException e) {
            return new File(item.path).length();
        }
    }

    static long length(VideoItem item) {
        try {
            // Same pattern for length: durationText is parsed as a whole number, else the numeric
            // duration field is used.
            return Long.parseLong(item.durationText);
        } catch (NumberFormatException e) {
            return item.duration;
        }
    }
}
