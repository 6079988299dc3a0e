/*
 * Prefers a context's application context and falls back to the given context when that is null,
 * so a non-null argument never yields null.
 */
package app.context;

import android.content.Context;

/**
 * Picks the context that outlives a screen: the application context when there is one.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static Context resolve(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext != null ? applicationContext : context;
    }
}
