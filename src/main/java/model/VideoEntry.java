/*
 * Because every value is a String, callers must parse size, duration and dateAdded before
 * comparing them; as text, "900" sorts after "1000".
 */
package model;

/**
 * One row of the device's media store (MediaStore.Video.Media) as helper.VideoLoader reads it.
 * All values are text: size in bytes, duration and dateAdded in milliseconds, resolution "W×H".
 */
public class VideoEntry {
    public String id;
    public String path;
    public String folderName;
    public String size;
    public String duration;
    public String resolution;
    public String mimeType;
    public String dateAdded;
}
