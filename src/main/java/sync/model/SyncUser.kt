/*
 * Describes the user in a sync request: ids, agent, consent token, an optional TCF consent string
 * and version, and the time of the last sync. That time is formatted to UTC once, in the
 * constructor.
 */
package sync.model

import app.time.TimeFormat
import com.google.gson.annotations.SerializedName
import java.util.Date

internal class SyncUser(
    @SerializedName(
        value = "id"
    ) private val userId: String,
    @SerializedName(
        value = "organization_user_id"
    ) private val organizationUserId: String,
    @SerializedName(
        value = "agent"
    ) private val agent: String,
    @SerializedName(
        value = "token"
    ) private val token: ConsentData,
    @SerializedName(
        value = "tcfcs"
    ) private val tcfConsentString: String?,
    @SerializedName(
        value = "tcfv"
    ) private val tcfVersion: Int?,
    date: Date?
) {
    /**
     * Unlike ConsentData, a null result from formatUtc is kept as null, which Gson by default
     * leaves out of the output JSON.
     */
    @SerializedName("last_sync")
    private val lastSync: String? = TimeFormat.formatUtc(date)
}
