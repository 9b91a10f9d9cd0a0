/*
 * Adapts a View's accessibility-heading flag to the ViewHelper.ViewPropertyCompat get, set and
 * compare contract, boxing the flag as a Boolean. The constructor forwards its arguments
 * unchanged.
 */
package app.compat;

import android.view.View;

public final class AccessibilityHeadingCompat extends ViewHelper.ViewPropertyCompat {
    public AccessibilityHeadingCompat(int tagKey, Class type, int frameworkMinimumSdk) {
        super(tagKey, type, frameworkMinimumSdk);
    }

    @Override // ViewHelper.ViewPropertyCompat
    public Object getValue(View view) {
        return Boolean.valueOf(view.isAccessibilityHeading());
    }

    @Override // ViewHelper.ViewPropertyCompat
    public void setValue(View view, Object newValue) {
        // newValue must be a non-null Boolean: null fails on unboxing and any other type throws
        // ClassCastException.
        view.setAccessibilityHeading(((Boolean) newValue).booleanValue());
    }

    @Override // ViewHelper.ViewPropertyCompat
    public boolean valuesDiffer(Object oldValue, Object newValue) {
        return !booleansEqual((Boolean) oldValue, (Boolean) newValue);
    }
}
