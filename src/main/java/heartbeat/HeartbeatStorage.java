/*
 * Each check compares the time stored under its key with the given time by UTC day; a due check
 * stores the new time before returning, so a second check on the same day answers false. The SDK
 * checks use the SDK's name as key and the global check uses a fixed key, and both are
 * synchronized so that two threads cannot both see the same heartbeat as due.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * When each heartbeat was last sent, kept in shared preferences: a heartbeat is due once a UTC
 * day, and asking for a due one records it as sent at that time.
 */
public class HeartbeatStorage {
    private static final String GLOBAL = "global";
    private final SharedPreferences preferences;

    HeartbeatStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static HeartbeatStorage create(Context context) {
        return new HeartbeatStorage(context.getSharedPreferences("heartbeat_storage", Context.MODE_PRIVATE));
    }

    synchronized boolean isSdkHeartbeatDue(String sdk, long millis) {
        return isDue(sdk, millis);
    }

    synchronized boolean isGlobalHeartbeatDue(long millis) {
        return isDue(GLOBAL, millis);
    }

    private boolean isDue(String key, long millis) {
        // contains comes first, because the -1 default would fall in day 0. For example,
        // 90,000,000 and 150,000,000 ms both fall in day 1, so the check is not due; 180,000,000
        // ms falls in day 2.
        if (preferences.contains(key) && sameUtcDay(preferences.getLong(key, -1), millis)) {
            return false;
        }
        // apply updates the in-memory preferences at once, so the next check sees the new time.
        preferences.edit().putLong(key, millis).apply();
        return true;
    }

    private static boolean sameUtcDay(long first, long second) {
        // Milliseconds since the epoch count UTC days whole.
        return TimeUnit.MILLISECONDS.toDays(first) == TimeUnit.MILLISECONDS.toDays(second);
    }
}
