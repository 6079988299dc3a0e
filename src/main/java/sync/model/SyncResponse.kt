/*
 * Top-level sync response. It holds a nullable synced flag and the user, which in turn holds the
 * token and then the consents, all filled by the parser and readable by any caller.
 */
package sync.model

import com.google.gson.annotations.SerializedName

internal class SyncResponse {
    @SerializedName("synced")
    var synced: Boolean? = null
        private set
    @SerializedName("user")
    var user: ResponseUser? = null
        private set

    override fun toString(): String {
        return "SyncResponse(synced=$synced, user=$user)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncResponse) return false
        if (synced != other.synced) return false
        if (user != other.user) return false
        return true
    }

    override fun hashCode(): Int {
        var result = synced?.hashCode() ?: 0
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }
}
