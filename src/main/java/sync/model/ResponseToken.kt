/*
 * Wraps the consents object of a sync response, which stays null when the key is absent. Equality
 * and hashing delegate to that single field.
 */
package sync.model

import com.google.gson.annotations.SerializedName

internal class ResponseToken {
    @SerializedName("consents")
    var consents: ResponseConsents? = null
        private set

    override fun toString(): String {
        return "ResponseToken(consents=$consents)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseToken) return false
        if (consents != other.consents) return false
        return true
    }

    override fun hashCode(): Int {
        return consents?.hashCode() ?: 0
    }
}
