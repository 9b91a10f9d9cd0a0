/*
 * Provides four stateless Comparator constants over FolderItem for sorting folder lists. The
 * descending orders swap the arguments rather than negate the result.
 */
package comparators;

import java.io.File;
import java.util.Comparator;

import model.FolderItem;

/**
 * Folder orders of the "Sort by" dialog, in the order of R.array.sort_by_main: name A to Z, name
 * Z to A, newest directory first, largest total size first.
 */
public class FolderComparators {
    public static final Comparator<FolderItem> NAME_A_TO_Z = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            return a.name.compareToIgnoreCase(b.name);
        }
    };

    public static final Comparator<FolderItem> NAME_Z_TO_A = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            return b.name.compareToIgnoreCase(a.name);
        }
    };

    public static final Comparator<FolderItem> NEWEST_FIRST = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            // File.lastModified returns 0 for a path that no longer exists, so such folders sort
            // last.
            return Long.compare(new File(b.path).lastModified(), new File(a.path).lastModified());
        }
    };

    public static final Comparator<FolderItem> LARGEST_FIRST = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem a, FolderItem b) {
            // Long.compare avoids the overflow that subtracting two large sizes could cause.
            return Long.compare(b.totalSize, a.totalSize);
        }
    };
}
