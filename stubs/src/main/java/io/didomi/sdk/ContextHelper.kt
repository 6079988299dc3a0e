// Stand-in for the consent SDK's context helper (io.didomi.sdk, not served by any registry): what
// the SDK asks of the device (TV or not, resources by name) and where its remote files are. No
// consent console or vendor-list server is reachable here, so the remote addresses are only the
// app's own ones: the configuration loader then reads the files bundled in the app's assets.
// z_2 is the short name the app's files use for the same class.
package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

class ContextHelper(private val context: Context, private val parameters: ConsentConfigHolder) {

    /** Whether the app runs on a TV device. */
    fun m(): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * The address of the app's remote configuration for this API key and notice: the custom
     * address the app gave, if any; on a TV (which reads no bundled file) the console stand-in of
     * the local API server (mbd.api.url) when there is one; otherwise none (the bundled file is read).
     */
    fun f(apiKey: String?, noticeId: String?): String? = parameters.c
        ?: if (m()) System.getProperty("mbd.api.url")?.let { it.trimEnd('/') + "/consent-console/config.json" } else null

    /** The address of the IAB vendor list of this version: none here (the bundled list is read). */
    fun e(version: String?): String? = null

    /** The id of the app's drawable of this name, 0 when there is none. */
    fun g(name: String): Int = context.resources.getIdentifier(name, "drawable", context.packageName)
}

typealias z_2 = ContextHelper
