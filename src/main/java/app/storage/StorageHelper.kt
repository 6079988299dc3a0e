package app.storage

import android.content.Context

/**
 * The consent SDK's access to the app's storage (its context), which the SDK's component creates
 * once (AndroidModule) and hands to the SDK's entry point.
 */
open class StorageHelper(val context: Context)
