package app.compat;

import android.view.View;

/**
 * Start, end and cancel of a view animation started through ViewAnimatorWrapper.
 */
public interface AnimationCallback {
    void onStart(View view);

    void onEnd(View view);

    void onCancel(View view);
}
