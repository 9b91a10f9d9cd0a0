/*
 * Shows search matches from a list of VideoEntry objects as rows of file name and folder name, and
 * reports taps to the ItemClickListener given at construction. The list is held by reference, so
 * the owner changes its contents and notifies the adapter to refresh the results.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import listener.ItemClickListener;
import model.VideoEntry;

/**
 * Rows of the folder screen's video search: file name and folder of each match. A tap on the row
 * (cv_row_videoList) goes to clickListener.onItemClick with the row's position in videos.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    public ArrayList<VideoEntry> videos;
    public ItemClickListener clickListener;

    public SearchAdapter(ArrayList<VideoEntry> videos, ItemClickListener clickListener) {
        this.videos = videos;
        this.clickListener = clickListener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hdmxplayerrow_search_main, parent, false));
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, int position) {
        // Only the last path segment is shown; for example, "/sdcard/Movies/a.mp4" shows "a.mp4".
        holder.nameView.setText(new File(videos.get(position).path).getName());
        holder.folderView.setText(videos.get(position).folderName);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, and the owner uses it as an index into
                // videos. The listener is called without a null check, so the constructor must be
                // given one.
                clickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /** Views of one search row. */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public TextView nameView, folderView;

        public SearchViewHolder(View v) {
            super(v);
            rowView = v.findViewById(R.id.cv_row_videoList);
            nameView = v.findViewById(R.id.tv_search_name);
            folderView = v.findViewById(R.id.tv_search_folder);
        }
    }
}
