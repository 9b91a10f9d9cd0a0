package app.compat;

import android.view.View;

/**
 * Boolean view property backed by the View's accessibility-heading flag; values pass in and out as
 * boxed Booleans.
 */
public final class AccessibilityHeadingCompat extends ViewHelper.ViewPropertyCompat {
    public AccessibilityHeadingCompat(int i10, Class cls, int i11) {
        super(i10, cls, i11);
    }

    @Override // ViewHelper.ViewPropertyCompat
    public Object getValue(View view) {
        return Boolean.valueOf(view.isAccessibilityHeading());
    }

    @Override // ViewHelper.ViewPropertyCompat
    public void setValue(View view, Object obj) {
        // A null or non-Boolean value throws here.
        view.setAccessibilityHeading(((Boolean) obj).booleanValue());
    }

    @Override // ViewHelper.ViewPropertyCompat
    public boolean valuesDiffer(Object obj, Object obj2) {
        return !booleansEqual((Boolean) obj, (Boolean) obj2);
    }
}
