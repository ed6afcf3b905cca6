/*
 * Caches Resources in a static field on the first init; later calls keep that first value, and
 * getResources returns null until init runs.
 */
package resinit;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's resources, kept from the first context that brings them.
 */
public class ResourceInit {
    private static Resources resources;

    public static void init(Context context) {
        // The application context's resources are preferred, with the given context's used when
        // there is no application context.
        if (resources == null) resources = context.getApplicationContext() != null
                ? context.getApplicationContext().getResources() : context.getResources();
    }

    public static Resources getResources() {
        return resources;
    }
}
