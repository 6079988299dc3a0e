// Stand-in for the Google Mobile Ads SDK's Ad Manager request: it only keeps the custom targeting
// the app sets. Written from the app's callers.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor(val customTargeting: Map<String, String>) {

    class Builder {
        private val targeting = LinkedHashMap<String, String>()

        fun addCustomTargeting(key: String, value: String): Builder = apply { targeting[key] = value }

        fun build(): AdManagerAdRequest = AdManagerAdRequest(LinkedHashMap(targeting))
    }
}
