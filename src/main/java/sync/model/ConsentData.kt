/*
 * Builds the consent token sent in a sync request. It holds four consent-status groups, for
 * purposes and vendors under consent and under legitimate interest, plus creation and update
 * times. Both times are converted to UTC strings once, in the constructor.
 */
package sync.model

import app.consent.ConsentStatus
import app.time.TimeFormat
import com.google.gson.annotations.SerializedName
import java.util.Date

internal class ConsentData(
    created: Date,
    updated: Date?,
    @SerializedName(
        value = "purposes"
    ) private val consentPurposes: ConsentStatus,
    @SerializedName(
        value = "purposes_li"
    ) private val liPurposes: ConsentStatus,
    @SerializedName(
        value = "vendors"
    ) private val consentVendors: ConsentStatus,
    @SerializedName(
        value = "vendors_li"
    ) private val liVendors: ConsentStatus,
) {
    /**
     * Formatted once at construction from the constructor's Date. A null result from formatUtc is
     * serialized as an empty string rather than omitted.
     */
    @SerializedName("created")
    private val created: String = TimeFormat.formatUtc(created) ?: ""

    /**
     * updated may be null. Whatever formatUtc returns for it, a null result becomes "", so the key
     * is always present as a string.
     */
    @SerializedName("updated")
    private val updated: String = TimeFormat.formatUtc(updated) ?: ""
}
