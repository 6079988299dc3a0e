// Stand-in for the consent SDK's logger (io.didomi.sdk, not served by any registry): only the
// levels the app calls, written to Android's log under one tag.
package io.didomi.sdk

import android.util.Log

object r0_2 {
    private const val TAG = "Consent"

    @JvmStatic fun a(message: String) { Log.d(TAG, message) }
    @JvmStatic fun c(message: String) { Log.i(TAG, message) }
    @JvmStatic fun d(message: String) { Log.e(TAG, message) }
    @JvmStatic @JvmOverloads fun e(message: String, error: Throwable? = null) { Log.e(TAG, message, error) }
    @JvmStatic fun f(message: String) { Log.w(TAG, message) }
    @JvmStatic fun h(message: String, error: Throwable?) { Log.w(TAG, message, error) }
    @JvmStatic fun i(message: String) { Log.i(TAG, message) }
    @JvmStatic fun k(message: String) { Log.v(TAG, message) }
    @JvmStatic fun l(message: String) { Log.w(TAG, message) }
}
