/*
 * One class carries the fields for every use, so each caller fills only what it needs and the rest
 * keep Java defaults. Parcel order is the contract: writeToParcel and the Parcel constructor list
 * the same fields in the same order and types. A field added to one must go in the same place in
 * the other. The empty constructor lets Gson and callers build an instance and set fields one by
 * one.
 */
package video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the lists, the player, the history database and the stored hidden/locked lists
 * hold it. Plain public fields; Parcelable for intent extras, plain enough for Gson.
 */
public class VideoItem implements Parcelable {
    public int id;
    public long videoId;
    public String hiddenPath;
    public String path;
    public String filePath;
    public long position;
    public long lastPosition;
    public int progress;
    public long duration;
    public String durationText;
    public int playState;
    public int viewType;
    public String location;
    public String size;
    public String resolution;
    public int width;
    public int height;
    public String mimeType;
    public String dateAdded;

    public VideoItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * value, such as reading a long where an int was written.
     */
    protected VideoItem(Parcel in) {
        id = in.readInt();
        videoId = in.readLong();
        hiddenPath = in.readString();
        path = in.readString();
        filePath = in.readString();
        position = in.readLong();
        lastPosition = in.readLong();
        progress = in.readInt();
        duration = in.readLong();
        durationText = in.readString();
        playState = in.readInt();
        viewType = in.readInt();
        location = in.readString();
        size = in.readString();
        resolution = in.readString();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        dateAdded = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(videoId);
        dest.writeString(hiddenPath);
        dest.writeString(path);
        dest.writeString(filePath);
        dest.writeLong(position);
        dest.writeLong(lastPosition);
        dest.writeInt(progress);
        dest.writeLong(duration);
        dest.writeString(durationText);
        dest.writeInt(playState);
        dest.writeInt(viewType);
        dest.writeString(location);
        dest.writeString(size);
        dest.writeString(resolution);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeString(dateAdded);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, such as intent extras; newArray gives
     * typed arrays for the same purpose.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
