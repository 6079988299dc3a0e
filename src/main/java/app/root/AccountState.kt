/*
 * Answers the root screen's questions about app state. The sync check reads the initialised flag
 * of FileStorage's preferences on each call, the environment comes from the configuration given at
 * construction, and the foreground and demo flags are plain in-memory values.
 */
package app.root

import app.config.AppConfiguration
import app.config.Environment
import app.storage.FileStorage

/**
 * The app's state as the root screen reads it: whether the data must be synced before the main
 * tabs show, the environment, and whether a screen of the app is in the foreground.
 */
class AccountState(private val configuration: AppConfiguration) {

    /**
     * Starts false; only setForeground changes it.
     */
    var isForeground = false
        private set

    /** A sync is due until a load has gone through (and again after an environment change). */
    fun isSyncRequired(): Boolean = !FileStorage.preferences().isInitialized()

    /** Demo mode: set by a test run configuration. */
    var demo = false

    fun isDemo(): Boolean = demo

    fun environment(): Environment = configuration.getEnvironment()

    fun setForeground(value: Boolean) {
        isForeground = value
    }
}
