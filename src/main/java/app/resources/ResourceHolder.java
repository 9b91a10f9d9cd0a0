/*
 * Holds an Android Resources instance in a public final field and refuses null when constructed.
 */
package app.resources;

import android.content.res.Resources;

public class ResourceHolder implements ResourceProvider{

    public final Resources resources;

    public ResourceHolder(Resources resources) {
        // Rejecting null here means the final field is never null once construction succeeds.
        if (resources == null) {
            throw new NullPointerException();
        }
        this.resources = resources;
    }

}
