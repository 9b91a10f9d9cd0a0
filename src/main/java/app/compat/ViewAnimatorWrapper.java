/*
 * Wraps a View's ViewPropertyAnimator behind a weak reference. Each fluent call does nothing once
 * the view has been collected, and returns this so calls can be chained. The androidx listener
 * types are adapted to framework Animator listeners, so callbacks receive the View instead of the
 * Animator.
 */
package app.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import widget.ParentHolder;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
    /**
     * Held weakly so the wrapper does not keep the view alive; every method re-reads it and
     * tolerates null.
     */
    public WeakReference<View> viewRef;
    public Runnable startAction = null;
    public Runnable endAction = null;
    public int flags = -1;

    public void cancel() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }

    }

    /**
     * view.animate() returns the same animator for a view on each call, so settings made by
     * separate calls accumulate on one animation.
     */
    public ViewAnimatorWrapper duration(long duration) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }

        return this;
    }

    public ViewAnimatorWrapper setUpdateListener(ViewPropertyAnimatorUpdateListener updateCallback) {
        View view = viewRef.get();
        if (view != null) {
            ValueAnimator.AnimatorUpdateListener updateListener;
            // Passing null removes any update listener set earlier on this view's animator.
            if (updateCallback != null) {
                // Redraws the parent of the holder's target view on every animation frame
                updateListener = new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // Casts the callback to ParentHolder, so any other ViewPropertyAnimatorUpdateListener
                        // implementation throws ClassCastException on the first animation frame.
                        View v = (View) ((ParentHolder) updateCallback).owner.target.getParent();
                        // Invalidating the parent makes it redraw on every frame while the child
                        // moves or fades.
                        v.invalidate();
                    }
                };
            } else {
                updateListener = null;
            }

            view.animate().setUpdateListener(updateListener);
        }

        return this;
    }

    public ViewAnimatorWrapper translationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }

        return this;
    }

    public ViewAnimatorWrapper alpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }

        return this;
    }

    /**
     * Callers must pass a non-null view; setListener checks this. Start, end and cancel are
     * forwarded with the view as the argument, and a null callback clears the animator's listener.
     */
    public final void dispatchListener(final View view, final ViewPropertyAnimatorListener callback) {
        if (callback != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animator) {
                    callback.onAnimationCancel(view);
                }

                public void onAnimationEnd(Animator animator) {
                    callback.onAnimationEnd(view);
                }

                public void onAnimationStart(Animator animator) {
                    callback.onAnimationStart(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }

    }

    public ViewAnimatorWrapper setListener(ViewPropertyAnimatorListener callback) {
        View view = viewRef.get();
        if (view != null) {
            this.dispatchListener(view, callback);
        }

        return this;
    }

    /**
     * Only the reference is stored; no animation starts until a property such as alpha or
     * translationY is set.
     */
    public ViewAnimatorWrapper(View view) {
        this.viewRef = new WeakReference(view);
    }
}
