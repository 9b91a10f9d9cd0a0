/*
 * Plain mutable holder with no checks; videoCount is kept as text while totalSize is a numeric
 * byte count.
 */
package model;

/**
 * One video folder of the folder screen: its name, directory path, number of videos (as text),
 * total size of its videos in bytes and the directory's last-modified date (Date.toString).
 */
public class FolderItem {
    public String name;
    public String path;
    public String videoCount;
    public long totalSize;
    public String dateModified;
}
