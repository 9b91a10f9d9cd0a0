/*
 * Binds a list of VideoItem records to RecyclerView list rows or grid cells for the
 * HDMXPlayerVideoList screen. Each item's viewType picks the layout in onCreateViewHolder and the
 * binding in onBindViewHolder. bindView reads the user's chosen detail fields and tint colour from
 * the default SharedPreferences, fills the row and wires its clicks to itemListener. Selection
 * state lives in the activity: bindView reads activity.actionMode and activity.selectedVideos, and
 * the holder's checkbox writes selectedVideos and selectedCount back. The adapter keeps the
 * caller's videos list itself, so removeItems changes that list and removeVideos then redraws.
 */
package video.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import listener.ItemClickListener;
import utils.ErrorToast;
import video.VideoItem;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter
        extends RecyclerView.Adapter {
    public Context context;
    public HDMXPlayerVideoList activity;
    public ArrayList<VideoItem> videos;
    /**
     * bindView sets these flags to true for each field named in the preference and never clears
     * them in this class. Once a detail has been enabled, it therefore stays shown for every row
     * bound later.
     */
    public boolean showSize = false;
    public boolean showDuration = false;
    public boolean showResolution = false;
    public boolean showDate = false;
    public boolean showThumbnail = false;
    /**
     * Not assigned anywhere in this class, so a caller must set it before any click can reach a
     * handler.
     */
    public ItemClickListener itemListener;

    /**
     * Keeps the given list itself rather than a copy. The context is cast to HDMXPlayerVideoList,
     * so any other Context throws ClassCastException.
     */
    public VideoListAdapter(ArrayList<VideoItem> videos,
                            Context activity, boolean showThumbnail,
                            ArrayList<Object> item) {

        this.videos = videos;
        context = activity;
        this.activity = (HDMXPlayerVideoList) activity;

        ArrayList<VideoItem> selectedVideos = new ArrayList<>();
        ArrayList<Object> mPlayerItems = new ArrayList<>();


    }


    /**
     * View type 1 inflates the list row and type 4 the grid cell, and the same VideoViewHolder
     * reads both. Any other type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 1:
                View compactView = inflater.inflate(R.layout.hdmxplayerrow_videolist, parent, false);
                holder = new VideoViewHolder(compactView);
                break;
            case 4:
                View gridView = inflater.inflate(R.layout.hdmxplayeritem_layout_grid, parent, false);
                holder = new VideoViewHolder(gridView);
                break;
        }


        return holder;
    }


    /**
     * The layout comes from each VideoItem's own viewType, so the choice between row and grid is
     * made item by item.
     */
    @Override
    public int getItemViewType(int position) {
        return videos.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            // list row
            case 1:
                bindView(position, holder);
                break;
            // Types 2 and 3 bind nothing and only show an error toast.
            case 2:
                ErrorToast.show(context);
                break;
            case 3:
                ErrorToast.show(context);
                break;
            // grid cell
            case 4:
                bindView(position, holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Fills one row from videos at position: it decides which details show, tints the labels, sets
     * the texts and thumbnail, and attaches the listeners. A NumberFormatException from a field
     * id, dateAdded, size or duration is printed and ends binding for that row, while other
     * IllegalArgumentExceptions are dropped silently. NumberFormatException extends
     * IllegalArgumentException, so its catch must stay first.
     */
    @SuppressLint("WrongConstant")
    public final void bindView(int position, RecyclerView.ViewHolder holder) {
        try {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            SharedPreferences settings =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            // colon-separated ids of the details to show: 0 thumbnail, 1 duration, 2 resolution, 3 size, 4 date
            String items = settings.getString("Fields",
                    "0:1");
            // Example: "2:3" enables resolution and size, and ids outside 0 to 4 match no branch
            // and are ignored. An empty string splits into one empty piece, which parseInt
            // rejects.
            String[] splitString = (items.split(":"));

            Integer[] fields = new Integer[splitString.length];
            for (int i = 0; i < splitString.length; i++) {
                if (splitString[i] != null) {
                    fields[i] = Integer.parseInt(splitString[i]);
                    if (fields[i] == 0) {
                        showThumbnail = true;
                        videoHolder.thumbnailView.setVisibility(View.VISIBLE);
                    } else if (fields[i] == 1) {
                        showDuration = true;
                        videoHolder.durationView.setVisibility(View.VISIBLE);
                    } else if (fields[i] == 2) {
                        showResolution = true;
                        videoHolder.resolutionView.setVisibility(View.VISIBLE);
                    } else if (fields[i] == 3) {
                        showSize = true;
                        videoHolder.sizeView.setVisibility(View.VISIBLE);
                    } else if (fields[i] == 4) {
                        showDate = true;
                        videoHolder.dateView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The tint colour is a stored int, black by default. The overlay gets it at alpha 80
            // and the labels at alpha 15, both on the 0 to 255 scale.
            int color = settings.getInt("color", Color.BLACK);
            // Each tint block has its own catch, so a view without a background skips its tint
            // without stopping the rest of the binding.
            try {
                videoHolder.thumbnailOverlay.getBackground().setColorFilter(ColorUtils.setAlphaComponent(color, 80), PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
            }

            try {
                videoHolder.dateView.getBackground().setColorFilter(ColorUtils.setAlphaComponent(color, 15), PorterDuff.Mode.SRC_IN);
                videoHolder.resolutionView.getBackground().setColorFilter(ColorUtils.setAlphaComponent(color, 15), PorterDuff.Mode.SRC_IN);
                videoHolder.sizeView.getBackground().setColorFilter(ColorUtils.setAlphaComponent(color, 15), PorterDuff.Mode.SRC_IN);

                videoHolder.dateView.setTextColor(color);
                videoHolder.resolutionView.setTextColor(color);
                videoHolder.sizeView.setTextColor(color);
            } catch (Exception e) {
            }


            // A detail whose flag is still false is hidden here, which also resets a recycled
            // holder that showed it before.
            if (!showThumbnail) {
                videoHolder.thumbnailView.setVisibility(View.GONE);
            }
            if (!showDuration) {
                videoHolder.durationView.setVisibility(View.GONE);
            }
            if (!showResolution) {
                videoHolder.resolutionView.setVisibility(View.GONE);
            }
            if (!showSize) {
                videoHolder.sizeView.setVisibility(View.GONE);
            }
            if (!showDate) {
                videoHolder.dateView.setVisibility(View.GONE);
            }

            final String videoPath = videos.get(position).path;
            final File file = new File(videoPath);
            final String name = file.getName();
            try {
                // The text drops the extension: "clip.final.mp4" becomes "clip.final", and a
                // name with no dot is shown whole.
                videoHolder.nameView.setText(name.replaceFirst("\\.[^.]*$", ""));
            } catch (Exception e) {
                videoHolder.nameView.setText("0");
            }
            Calendar cal = Calendar.getInstance();
            // dateAdded is a numeric string read as epoch milliseconds and shown in the form
            // MM/dd/yy.
            cal.setTimeInMillis(Long.parseLong(videos.get(position).dateAdded));
            Date date = cal.getTime();
            videoHolder.dateView.setText(DateFormat.format("MM/dd/yy", date));


            videoHolder.resolutionView.setText(videos.get(position).resolution);


            // size is a byte count stored as a string; formatFileSize turns it into readable text.
            videoHolder.sizeView.setText(formatFileSize(Long.parseLong(videos.get(position).size)));

            // Glide loads the thumbnail from the file path into the image view.
            Glide.with(activity).load(videos.get(position).path).into(videoHolder.thumbnailView);

            if (videos.get(position).durationText != null) {
                // The duration is in milliseconds, and minutes are not wrapped at the hour. For
                // example, 125000 gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05";
                // three hours, 10800000, gives "180:00".
                int durationMs = Integer.parseInt(videos.get(position).durationText);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs));

                videoHolder.durationView.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));

            } else {
                videoHolder.durationView.setText("00:00");
            }


            // Row clicks report holder.getAdapterPosition() at the moment of the click, not the
            // position captured when the row was bound.
            videoHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemListener != null) {
                        itemListener.onItemClick(view, holder.getAdapterPosition());
                        String videoPath = videos.get(position).path;
                        File file = new File(videoPath);
                        String name = file.getName();
                    }
                }
            });

            // Returning true consumes the long press, so no ordinary click follows it.
            videoHolder.cardView
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            itemListener.onItemLongClick(view, holder.getAdapterPosition());
                            return true;
                        }
                    });
            // The more button sends the same onItemClick but passes its own view, so the listener
            // tells the two sources apart by the view it receives.
            videoHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(view, holder.getAdapterPosition());
                    }
                }
            });
            // In action mode the checkbox replaces the more button; the unchecked reset here is
            // then overridden by the row's selection below.
            if (activity.actionMode) {
                videoHolder.checkBox.setVisibility(View.VISIBLE);
                videoHolder.checkBox.setChecked(false);
                videoHolder.moreButton.setVisibility(View.GONE);

            } else {
                videoHolder.checkBox.setVisibility(View.GONE);
                videoHolder.moreButton.setVisibility(View.VISIBLE);


            }
            // a row is checked while its video is in the activity's selection
            if (activity.selectedVideos.contains(videos.get(position))) {
                videoHolder.checkBox.setChecked(true);
            } else {
                videoHolder.checkBox.setChecked(false);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        }
    }



    /**
     * Divides a byte count by a power of 1024 and prints at most one decimal, with digit grouping.
     * digitGroups is the floor of log base 1024: 1536 gives about 1.058, so 1, and 1536 / 1024 =
     * 1.5 prints "1.5 KB", while 500 prints "500 B". Zero or negative sizes return "0" before
     * log10 is reached, because log10 needs a positive input.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Removes each given item from the shared list by equals, one occurrence per entry, without
     * notifying the RecyclerView. An exception is printed and stops the remaining removals.
     */
    public void removeItems(ArrayList<VideoItem> videoList) {
        try {
            for (VideoItem item : videoList) {
                videos.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeItems followed by a redraw.
     */
    public void removeVideos(ArrayList<VideoItem> videoList) {
        removeItems(videoList);
        // notifyDataSetChanged redraws every row, since the removed positions are not tracked.
        notifyDataSetChanged();
    }

    // View holder used for both the list and the grid layout
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView durationView;
        public TextView dateView;
        public TextView resolutionView;
        public TextView sizeView;
        public ImageView thumbnailView;
        public RelativeLayout cardView;
        public ImageView moreButton;
        public ImageView thumbnailOverlay;
        public CheckBox checkBox;

        /**
         * Every child view is looked up by id in whichever layout was inflated. The checkbox id
         * must exist in both layouts, because its click listener is set here unconditionally, with
         * the holder itself handling the clicks.
         */
        public VideoViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.tv_date);
            resolutionView = (TextView) v.findViewById(R.id.tv_resolution);
            sizeView = (TextView) v.findViewById(R.id.tv_size);
            nameView = (TextView) v.findViewById(R.id.tv_row_videoList_name);
            thumbnailView = (ImageView) v.findViewById(R.id.img_row_videoList_thumb);
            thumbnailOverlay = (ImageView) v.findViewById(R.id.img_row_videoList_thumb_overlay);
            cardView = (RelativeLayout) v.findViewById(R.id.cv_row_videoList);
            moreButton = (ImageView) v.findViewById(R.id.img_row_more_videoList);
            durationView = (TextView) v.findViewById(R.id.tv_row_videoList_duration);
            checkBox = (CheckBox) v.findViewById(R.id.ckb_row_videoList);
            checkBox.setOnClickListener(this);
        }

        /**
         * Adds or removes this row's video in the activity's selection and passes the new count to
         * updateSelectedCount. The count moves by one per click rather than being recounted from
         * the list.
         */
        @Override
        public void onClick(View v) {
            // The adapter position indexes activity.videoItems, so that list must stay in the same
            // order as this adapter's list.
            int pos = getAdapterPosition();
            int count;
            // keep the activity's selection list and counter in step with the checkbox
            if (((CheckBox) v).isChecked()) {
                activity.selectedVideos.add(activity.videoItems.get(pos));
                count = activity.selectedCount + 1;
            } else {
                activity.selectedVideos.remove(activity.videoItems.get(pos));
                count = activity.selectedCount - 1;
            }
            activity.selectedCount = count;
            activity.updateSelectedCount(count);
        }
    }


}
