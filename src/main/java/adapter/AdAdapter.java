/*
 * Binds promoted apps into a horizontal RecyclerView row. onCreateViewHolder inflates ad_item_app
 * into an AppHolder, and onBindViewHolder fills in the title and icon of an AdItem and wires a tap
 * to openLink. openLink is static so other promo views can share it; SliderAdapter calls it for
 * its pages.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import model.AdItem;

/**
 * Horizontal row of promoted apps (icon and title); a tap opens the app's link. Keeps its own copy
 * of the list, so refilling items leaves the caller's list alone.
 */
public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AppHolder> {
    public final Context context;
    public List<AdItem> items;

    public AdAdapter(Context context, ArrayList<AdItem> items) {
        this.context = context;
        // getItemCount and onBindViewHolder read only this copy. A caller that changes its own
        // list must replace items and notify the adapter before the row shows the change.
        this.items = new ArrayList<>(items);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.ad_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final AdItem item = items.get(position);
        holder.title.setText(item.title);
        // The launcher icon stands in while the icon URL loads.
        Glide.with(context).load(item.iconUrl).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured per bind, so a recycled holder gets a new listener on each bind
                // and opens the link of the item it currently shows.
                openLink(context, item.link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Opens a promoted app's link (store or web page); a toast when nothing can open it. */
    public static void openLink(Context context, String link) {
        try {
            // ACTION_VIEW lets the system pick a handler from the URI's scheme; when no activity
            // can take it, startActivity throws and the catch below runs.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /** One app of the row. */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        /**
         * Views are looked up once per holder, so each bind only sets data.
         */
        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            title = itemView.findViewById(R.id.tv_app_title);
        }
    }
}
