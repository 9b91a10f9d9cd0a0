/*
 * Gives views a property that goes through the framework on newer platforms and through a view tag
 * on older ones. Subclasses supply getValue and setValue for the framework path. Callers use get
 * and set, which choose the path from the running SDK level.
 */
package app.compat;

import android.os.Build;
import android.view.View;

/**
 * View helpers for properties that newer platforms keep on the View itself.
 */
public final class ViewHelper {

    /**
     * A view property read and written through the framework from frameworkMinimumSdk on, and kept
     * as a view tag under tagKey on older platforms.
     */
    public abstract static class ViewPropertyCompat {
        public final int tagKey;
        public final Class type;
        public final int frameworkMinimumSdk;

        public ViewPropertyCompat(int tagKey, Class type, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        public abstract Object getValue(View view);

        public abstract void setValue(View view, Object value);

        public Object get(View view) {
            if (Build.VERSION.SDK_INT >= frameworkMinimumSdk) {
                return getValue(view);
            }
            Object value = view.getTag(tagKey);
            // A missing tag, or a tag of another type, reads as null, so a value of the wrong type
            // is never returned.
            return type.isInstance(value) ? value : null;
        }

        public void set(View view, Object value) {
            if (Build.VERSION.SDK_INT >= frameworkMinimumSdk) {
                setValue(view, value);
            } else if (valuesDiffer(get(view), value)) {
                view.setTag(tagKey, value);
            }
        }

        public boolean valuesDiffer(Object oldValue, Object newValue) {
            return !newValue.equals(oldValue);
        }

        /** Null counts as false. */
        public boolean booleansEqual(Boolean a, Boolean b) {
            // For example, null and false compare equal, but null and true do not.
            return (a != null && a) == (b != null && b);
        }
    }
}
