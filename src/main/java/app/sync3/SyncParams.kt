/*
 * An immutable bundle of the inputs one sync run reads: eligibility settings and the last sync
 * date, request addressing and credentials, and the user's current consent state.
 */
package app.sync3

import app.consent.ConsentStatus
import java.util.Date
import settings.SyncConfig

data class SyncParams(
    val config: SyncConfig,
    val organizationUserId: String?,
    val lastSyncDate: Date?,
    val apiBaseURL: String,
    val agent: String,
    val apiKey: String,
    val sdkVersion: String,
    val sourceType: String,
    val domain: String,
    val userId: String,
    val created: Date,
    val updated: Date?,
    val consentPurposes: ConsentStatus,
    val liPurposes: ConsentStatus,
    val consentVendors: ConsentStatus,
    val liVendors: ConsentStatus,
    val tcfcs: String?,
    val tcfv: Int?
)
