/*
 * Robolectric tests of a view animation wrapper and an accessibility-heading helper. Each test
 * gets a plain view inside a FrameLayout that counts its invalidate calls, and time advances by
 * idling the main looper. The wrapper cases cover chained animation with callbacks and parent
 * redraws, cancel, removing the listener, and a cleared viewRef. The heading cases cover the
 * framework path and the tag fallback.
 */
package app.compat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewPropertyAnimatorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;
import widget.ParentHolder;

@RunWith(RobolectricTestRunner.class)
public class ViewCompatTest {
  View view;
  int redraws;
  final List<String> events = new ArrayList<>();
  final ViewPropertyAnimatorListener callback = new ViewPropertyAnimatorListener() {
    public void onAnimationStart(View v) { events.add("start"); }
    public void onAnimationEnd(View v) { events.add("end"); }
    public void onAnimationCancel(View v) { events.add("cancel"); }
  };

  @Before public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity) {
      // Counts redraw requests, so tests can check that ParentHolder invalidated the parent.
      @Override public void invalidate() { redraws++; super.invalidate(); }
    };
    view = new View(activity);
    parent.addView(view);
    activity.setContentView(parent);
  }

  /**
   * Advances the main looper's clock by ms, running any animation frames that fall due in that
   * time.
   */
  static void run(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

  @Test public void chainedAnimationRunsWithListenerAndRedrawsParent() {
    new ViewAnimatorWrapper(view).duration(100).alpha(0.5f).translationY(20f).setListener(callback)
        .setUpdateListener(new ParentHolder(new ParentHolder.Owner(view)));
    // Reset after setup so that only redraws from the animation are counted.
    redraws = 0;
    // 1000 ms is well past the 100 ms duration, so the animation has finished.
    run(1000);
    assertEquals(0.5f, view.getAlpha(), 0f);
    assertEquals(20f, view.getTranslationY(), 0f);
    assertEquals("[start, end]", events.toString());
    assertTrue(redraws > 0);
  }

  @Test public void cancelReportsCancelAndNullListenerRemovesIt() {
    ViewAnimatorWrapper w = new ViewAnimatorWrapper(view).duration(1000).setListener(callback).alpha(0f);
    view.animate().start(); // start now instead of on the next frame
    w.cancel();
    // Cancelling reports cancel and then end, after the start forced above.
    assertEquals("[start, cancel, end]", events.toString());
    events.clear();
    // Passing null detaches the callback, so the next animation reports nothing.
    w.setListener(null).alpha(1f);
    run(2000);
    assertTrue(events.isEmpty());
  }

  @Test public void everyCallIsSkippedOnceTheViewIsCollected() {
    ViewAnimatorWrapper w = new ViewAnimatorWrapper(view);
    // Clearing the reference makes the view look collected; every call must then return the
    // wrapper and do nothing.
    w.viewRef.clear();
    assertSame(w, w.duration(10).alpha(0f).translationY(5f).setListener(callback).setUpdateListener(null));
    w.cancel();
    run(1000);
    // Alpha stays at its default of 1, showing no animation ran.
    assertEquals(1f, view.getAlpha(), 0f);
    assertTrue(events.isEmpty());
  }

  @Test public void accessibilityHeadingUsesFrameworkFromItsSdk() {
    AccessibilityHeadingCompat heading = new AccessibilityHeadingCompat(R.id.tag_accessibility_heading, Boolean.class, 28);
    heading.set(view, true);
    // With the running SDK at or above 28, the helper is expected to set the framework heading
    // flag.
    assertTrue(view.isAccessibilityHeading());
    assertEquals(Boolean.TRUE, heading.get(view));
  }

  @Test public void accessibilityHeadingFallsBackToTagBelowItsSdk() {
    // 99 is above any running SDK here, which forces the tag fallback.
    AccessibilityHeadingCompat heading = new AccessibilityHeadingCompat(R.id.tag_accessibility_heading, Boolean.class, 99);
    heading.set(view, false); // no tag counts as false: nothing stored
    assertNull(view.getTag(R.id.tag_accessibility_heading));
    heading.set(view, true);
    assertEquals(Boolean.TRUE, heading.get(view));
    // The fallback only stores a tag, so the framework flag stays false.
    assertFalse(view.isAccessibilityHeading());
    view.setTag(R.id.tag_accessibility_heading, "yes");
    // A tag of the wrong type reads back as null, not as true.
    assertNull(heading.get(view));
  }
}
