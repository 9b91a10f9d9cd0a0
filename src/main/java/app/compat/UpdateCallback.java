package app.compat;

import android.view.View;

/**
 * Called on every frame of a view animation started through ViewAnimatorWrapper.
 */
public interface UpdateCallback {
    void onAnimationUpdate(View view);
}
