// Stand-in for the consent SDK's consent token (io.didomi.sdk, not served by any registry): the
// user's choice, purposes and vendors keyed by id, enabled or disabled, for consent and for
// legitimate interest, with its dates and TCF version.
package io.didomi.sdk

import java.util.Date

class y_2 @JvmOverloads constructor(
    private var created: Date,
    private var updated: Date,
    private var lastSync: Date? = null,
    private val disabledLegitimatePurposes: MutableMap<String, Purpose> = HashMap(),
    private val disabledLegIntVendors: MutableMap<String, Vendor> = HashMap(),
    private val disabledPurposes: MutableMap<String, Purpose> = HashMap(),
    private val disabledVendors: MutableMap<String, Vendor> = HashMap(),
    private val enabledLegitimatePurposes: MutableMap<String, Purpose> = HashMap(),
    private val enabledLegIntVendors: MutableMap<String, Vendor> = HashMap(),
    private val enabledPurposes: MutableMap<String, Purpose> = HashMap(),
    private val enabledVendors: MutableMap<String, Vendor> = HashMap(),
    private val tcfVersion: Int = 1,
) {
    /** Created. */
    fun a(): Date = created
    fun b(): MutableMap<String, Purpose> = disabledLegitimatePurposes
    fun c(): MutableMap<String, Vendor> = disabledLegIntVendors
    fun d(): MutableMap<String, Purpose> = disabledPurposes
    fun e(): MutableMap<String, Vendor> = disabledVendors
    fun f(): MutableMap<String, Purpose> = enabledLegitimatePurposes
    fun g(): MutableMap<String, Vendor> = enabledLegIntVendors
    fun h(): MutableMap<String, Purpose> = enabledPurposes
    fun i(): MutableMap<String, Vendor> = enabledVendors
    /** Last sync with the server, if any. */
    fun j(): Date? = lastSync
    fun k(): Int = tcfVersion
    /** Last updated. */
    fun l(): Date = updated

    fun setUpdated(date: Date) { updated = date }
    fun setLastSync(date: Date?) { lastSync = date }
}
