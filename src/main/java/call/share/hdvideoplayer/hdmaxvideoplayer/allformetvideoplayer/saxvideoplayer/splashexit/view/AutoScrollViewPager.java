/*
 * Adds timed page turning to ViewPager through a Handler on the main looper. Its callback handles
 * SCROLL_WHAT by calling scrollOnce and sending the same message again. One sent message therefore
 * keeps the pager turning until onDetachedFromWindow removes the pending one. Other message codes
 * go to the handler's default handling. interval, cycle and the two factors are read at each turn,
 * so changes take effect from the next delay.
 */
package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page by itself. Message 0 on the handler turns one page (from
 * the last back to the first when cycle is set) and schedules the next turn after the interval
 * plus the scroller's duration scaled by the two factors.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SCROLL_WHAT = 0;

    public long interval = 1000;
    public boolean cycle;
    public double autoScrollFactor = 1.0;
    public double swipeScrollFactor = 1.0;
    // Its duration (0 until it runs) is added to each delay.
    public Scroller scroller;
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != SCROLL_WHAT) {
                return false;
            }
            scrollOnce();
            // Delay example: interval 1000, duration 400, autoScrollFactor 2 and swipeScrollFactor
            // 1 give 1000 + 400 / 2 * 1 = 1200 ms. While the duration is still 0, the delay is
            // just the interval.
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, (long) (interval + scroller.getDuration() / autoScrollFactor * swipeScrollFactor));
            return true;
        }
    });

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is nothing to turn, but the handler still
        // reschedules.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example with 3 pages: from item 2 next is 3, which wraps to 0 when cycle is set;
        // otherwise the pager stays on the last page while messages keep arriving.
        if (next >= adapter.getCount()) {
            if (!cycle) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending messages before detaching ends the self-renewing loop and keeps the
        // handler from turning a view that is gone.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
