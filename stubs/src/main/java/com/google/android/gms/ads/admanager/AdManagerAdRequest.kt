// Stand-in for the Google Mobile Ads SDK's Ad Manager request: no ad server is asked, so the custom
// targeting the app sets goes nowhere. Written from the app's callers.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor() {

    class Builder {
        fun addCustomTargeting(key: String, value: String): Builder = this

        fun build(): AdManagerAdRequest = AdManagerAdRequest()
    }
}
