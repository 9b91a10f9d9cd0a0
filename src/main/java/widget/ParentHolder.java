/*
 * Reads owner.target and its parent afresh on every frame, so changing the target or moving it to
 * another parent takes effect on the next update.
 */
package widget;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Update listener that redraws the parent of its owner's target view on every animation frame.
 */
public class ParentHolder implements ViewPropertyAnimatorUpdateListener {
    public final Owner owner;

    public ParentHolder(Owner owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(View view) {
        ((View) owner.target.getParent()).invalidate();
    }

    /** Holds the view being animated. */
    public static class Owner {
        /**
         * Public and mutable; the listener reads it on each animation update.
         */
        public View target;

        public Owner(View target) {
            this.target = target;
        }
    }
}
