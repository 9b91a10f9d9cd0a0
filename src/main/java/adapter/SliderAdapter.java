/*
 * Supplies ViewPager pages for promoted apps. instantiateItem inflates ad_item_slider, fills in
 * the title and image, attaches the page to the container and returns the page itself as the key
 * object. isViewFromObject matches on that identity and destroyItem removes the same view, so all
 * three must keep using the page view as the key. Taps reuse AdAdapter.openLink.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import model.AdItem;

/**
 * Pages of the promo slider: one page per promoted app (icon and title); a tap opens its link.
 */
public class SliderAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<AdItem> items;

    public SliderAdapter(Context context, ArrayList<AdItem> items) {
        this.context = context;
        // Kept by reference, and getCount reads it live, so notifyDataSetChanged must follow any
        // change to it.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdItem item = items.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.ad_item_slider, container, false);
        ((TextView) page.findViewById(R.id.tv_slider_title)).setText(item.title);
        // The banner placeholder shows while the icon URL loads.
        Glide.with(context).load(item.iconUrl).apply(RequestOptions.placeholderOf(R.mipmap.banner))
                .into((ImageView) page.findViewById(R.id.iv_slider_image));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAdapter.openLink(context, item.link);
            }
        });
        // PagerAdapter does not attach pages itself; without addView the page would never appear.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
