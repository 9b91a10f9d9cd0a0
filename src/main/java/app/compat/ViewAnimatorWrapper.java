package app.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import widget.ParentHolder;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly, so each call is skipped once the view is collected and the chain never
 * fails on a released view.
 */
public final class ViewAnimatorWrapper {
    public WeakReference<View> viewRef;
    public Runnable startAction = null;
    public Runnable endAction = null;
    public int flags = -1;

    /**
     * Skipped when the view has already been collected.
     */
    public void cancel2() {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }

    }

    public ViewAnimatorWrapper duration(long duration) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }

        return this;
    }

    public ViewAnimatorWrapper setUpdateListener2(UpdateCallback updateCallback) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            android.animation.ValueAnimator.AnimatorUpdateListener val;
            if (updateCallback != null) {
                // Redraws the parent of the holder's target view on every animation frame
                val = new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // Casts the callback to ParentHolder, so any other UpdateCallback
                        // implementation throws ClassCastException on the first animation frame.
                        View v = (View) ((ParentHolder) updateCallback).this$0.target.getParent();
                        v.invalidate();
                    }
                };
            } else {
                val = null;
            }

            // Passing null here clears any update listener set earlier on this view's animator.
            view.animate().setUpdateListener(val);
        }

        return this;
    }

    public ViewAnimatorWrapper translationY2(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }

        return this;
    }

    public ViewAnimatorWrapper alpha2(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }

        return this;
    }

    /**
     * A null callback removes any listener set earlier. The view is passed in because callers have
     * already resolved the weak reference.
     */
    public final void dispatchListener(final View view, final AnimationCallback callback) {
        if (callback != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animator) {
                    callback.onCancel(view);
                }

                public void onAnimationEnd(Animator animator) {
                    callback.onEnd(view);
                }

                public void onAnimationStart(Animator animator) {
                    callback.onStart(view);
                }
            });
        } else {
            view.animate().setListener((Animator.AnimatorListener)null);
        }

    }

    public ViewAnimatorWrapper setListener2(AnimationCallback callback) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            this.dispatchListener(view, callback);
        }

        return this;
    }

    public ViewAnimatorWrapper(View view) {
        this.viewRef = new WeakReference(view);
    }
}
