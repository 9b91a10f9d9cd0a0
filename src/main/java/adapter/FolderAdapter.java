/*
 * Binds the folder screen's folders into grid cells or list rows; the layout is chosen once per
 * holder from mode. Each bind reads the Fields_main preference to decide which detail lines are
 * visible, colors the card by whether the folder's path is in selectedItems, and passes taps and
 * long presses to clickListener by adapter position. The owner shares state through the public
 * fields. After swapping selectedItems with setSelectedItems, it must notify the adapter for the
 * colors to change.
 */
package adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import listener.ItemClickListener;
import model.FolderItem;

/**
 * Folder cells ("g", grid) or rows ("l", list) of the folder screen, drawn from folderItems, the
 * list the fragment sorts (folderNames and folderVideoCount are its unsorted twins and are not
 * used). The details shown follow the "Fields_main" indices of R.array.fields_main. Card and more
 * clicks go to clickListener.onItemClick, a long press to onItemLongClick (multi-select); rows whose
 * path is among the selected items are marked.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    public Context context;
    public String mode;
    public ArrayList<FolderItem> folderItems;
    /**
     * Starts empty, so binding meets a valid list before any setSelectedItems call. Entries are
     * folder paths, compared with FolderItem.path.
     */
    public ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * May stay null; both listeners below check it before calling.
     */
    public ItemClickListener clickListener;

    public FolderAdapter(ArrayList<String> folderNames, ArrayList<String> folderVideoCount, Context context,
                        String mode, ArrayList<FolderItem> folderItems) {
        this.context = context;
        this.mode = mode;
        this.folderItems = folderItems;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // bind.
        this.selectedItems = selectedItems;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any mode other than "g", null included, gives the list layout. Because mode is read only
        // when a holder is created, changing it later affects only new holders.
        int layout = "g".equals(mode) ? R.layout.hdmxplayerrow_main_grid : R.layout.hdmxplayerrow_main_list;
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        FolderItem item = folderItems.get(position);
        // colon-separated indices of R.array.fields_main: 0 location, 1 size, 2 video count, 3 date
        List<String> fields = Arrays.asList(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("Fields_main", "2").split(":"));
        holder.nameView.setText(item.name);
        holder.pathView.setText(item.path);
        // formatFileSize turns the byte count into a short localized string; for example, 1536
        // bytes shows as about 1.5 kB.
        holder.sizeView.setText(Formatter.formatFileSize(context, item.totalSize));
        holder.countView.setText(context.getString(R.string.folder_video_count, item.videoCount));
        holder.dateView.setText(item.dateModified);
        // For example, a stored "0:3" shows path and date and hides size and count. With nothing
        // stored, the default "2" shows only the count. Matching is by exact string, so "02"
        // matches no field.
        holder.pathView.setVisibility(fields.contains("0") ? View.VISIBLE : View.GONE);
        holder.sizeView.setVisibility(fields.contains("1") ? View.VISIBLE : View.GONE);
        holder.countView.setVisibility(fields.contains("2") ? View.VISIBLE : View.GONE);
        holder.dateView.setVisibility(fields.contains("3") ? View.VISIBLE : View.GONE);
        // Selection is by path, so a folder stays marked after a re-sort moves it to another
        // position.
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, selectedItems.contains(item.path)
                ? R.color.folder_row_selected : R.color.folder_row_normal));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition is read at click time rather than at bind time, so the
                    // index stays right after inserts or moves. While a layout is pending it is
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    clickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        };
        holder.cardView.setOnClickListener(click);
        // The more icon shares the card's listener, so the owner tells the two apart by the view
        // argument.
        holder.moreButton.setOnClickListener(click);
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemLongClick(view, holder.getAdapterPosition());
                }
                // Returning true consumes the long press even without a listener, so no ordinary
                // click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderItems.size();
    }

    /** Views of one folder cell or row; both layouts hold every id below. */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView moreButton;
        public TextView nameView, countView, sizeView, dateView, pathView;

        public FolderViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cv_roe_main);
            moreButton = v.findViewById(R.id.img_row_more);
            nameView = v.findViewById(R.id.tv_folder_name);
            countView = v.findViewById(R.id.tv_folder_count);
            sizeView = v.findViewById(R.id.tv_folder_size);
            dateView = v.findViewById(R.id.tv_folder_date);
            pathView = v.findViewById(R.id.tv_folder_path);
        }
    }
}
