/*
 * Answers whether the app runs as an instant app and caches the answer together with the
 * application context it was computed for. The synchronized method guards that static state.
 */
package app.permissions;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector {
    private static Context appContext;
    private static Boolean cachedInstantApp;

    /**
     * The cached answer is used only when the very same application context object arrives again;
     * any other context clears it and recomputes.
     */
    public synchronized static boolean isInstantApp2(@RecentlyNonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        Context context2 = appContext;
        if (context2 != null) {
            Boolean bool = cachedInstantApp;
            if (bool != null && context2 == applicationContext) {
                return bool.booleanValue();
            }
        }
        cachedInstantApp = null;
        // Android O and later ask PackageManager directly.
        if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            // Older platforms: look for the instant apps runtime class
            try {
                // Uses the caller's class loader; finding the runtime class means true.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = Boolean.FALSE;
            }
        }
        // The context is remembered only after a value is stored, so the pair always matches.
        appContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }
}
