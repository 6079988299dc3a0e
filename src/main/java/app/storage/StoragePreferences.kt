/*
 * The flag lives on disk: isInitialized only tests whether the file exists, and setInitialized
 * creates or deletes it.
 */
package app.storage

import android.net.Uri
import java.io.File

/**
 * Whether the stored data is complete: a start-up load that went through marks it, and clearing
 * the app data directory (or an environment change) unmarks it, so the next start loads afresh.
 * Kept as a marker file in the app data directory.
 */
class StoragePreferences(appDataDirectory: Uri) {

    /**
     * Throws here when the Uri has no path.
     */
    private val marker = File(File(appDataDirectory.path!!), ".initialized")

    fun isInitialized(): Boolean = marker.exists()

    fun setInitialized(value: Boolean) {
        if (value) {
            // mkdirs runs first because createNewFile throws when the directory is missing; on an
            // existing file createNewFile returns false and leaves it as it is.
            marker.parentFile?.mkdirs()
            marker.createNewFile()
        } else {
            marker.delete()
        }
    }
}
