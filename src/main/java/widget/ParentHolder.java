package widget;

import android.view.View;

import app.compat.UpdateCallback;

/**
 * Update callback that redraws the parent of its owner's target view on every animation frame.
 */
public class ParentHolder implements UpdateCallback {
    public final Owner this$0;

    public ParentHolder(Owner owner) {
        this.this$0 = owner;
    }

    @Override
    public void onAnimationUpdate(View view) {
        ((View) this$0.target.getParent()).invalidate();
    }

    /** Holds the view being animated. */
    public static class Owner {
        public View target;

        public Owner(View target) {
            this.target = target;
        }
    }
}
