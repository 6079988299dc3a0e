/*
 * Carries the token of a sync response's user object. The field is null when the key is missing,
 * and equality depends only on the token.
 */
package sync.model

import com.google.gson.annotations.SerializedName

internal class ResponseUser {
    @SerializedName("token")
    var token: ResponseToken? = null
        private set

    override fun toString(): String {
        return "ResponseUser(token=$token)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseUser) return false
        if (token != other.token) return false
        return true
    }

    override fun hashCode(): Int {
        return token?.hashCode() ?: 0
    }
}
