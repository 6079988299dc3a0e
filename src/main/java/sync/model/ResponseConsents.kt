/*
 * Receives the consent part of a sync response. The parser writes the four nullable fields, while
 * other code can only read them because the setters are private. Each field maps to one JSON key:
 * purposes and vendors for consent, and the _li variants for legitimate interest.
 */
package sync.model

import app.consent.ConsentStatus
import com.google.gson.annotations.SerializedName

internal class ResponseConsents {
    /**
     * Stays null when the response omits the key, so readers must handle null for each of the four
     * groups.
     */
    @SerializedName("purposes")
    var consentPurposes: ConsentStatus? = null
        private set
    @SerializedName("purposes_li")
    var liPurposes: ConsentStatus? = null
        private set
    @SerializedName("vendors")
    var consentVendors: ConsentStatus? = null
        private set
    @SerializedName("vendors_li")
    var liVendors: ConsentStatus? = null
        private set

    override fun toString(): String {
        return "ResponseConsents(consentPurposes=$consentPurposes, liPurposes=$liPurposes, consentVendors=$consentVendors, liVendors=$liVendors)"
    }

    /**
     * Compares all four groups, treating two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseConsents) return false
        if (consentPurposes != other.consentPurposes) return false
        if (liPurposes != other.liPurposes) return false
        if (consentVendors != other.consentVendors) return false
        if (liVendors != other.liVendors) return false
        return true
    }

    /**
     * A missing group adds 0. With all four null the hash is 0.
     */
    override fun hashCode(): Int {
        var result = consentPurposes?.hashCode() ?: 0
        result = 31 * result + (liPurposes?.hashCode() ?: 0)
        result = 31 * result + (consentVendors?.hashCode() ?: 0)
        result = 31 * result + (liVendors?.hashCode() ?: 0)
        return result
    }
}
