// Stand-in for Play Core's missing-splits check (not served): this build is installed as one
// APK, so no required split can be missing and the app is never disabled.
package com.google.android.play.core.missingsplits

import android.content.Context

interface MissingSplitsManager {
    fun disableAppIfMissingRequiredSplits(): Boolean
}

object MissingSplitsManagerFactory {
    @JvmStatic
    fun create(context: Context): MissingSplitsManager = object : MissingSplitsManager {
        override fun disableAppIfMissingRequiredSplits() = false
    }
}
