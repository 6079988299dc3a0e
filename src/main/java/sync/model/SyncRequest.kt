/*
 * Top-level body of a sync request, pairing a RequestSource with a SyncUser under the keys source
 * and user.
 */
package sync.model

import com.google.gson.annotations.SerializedName

internal class SyncRequest(
    @SerializedName(
        value = "source"
    ) private val source: RequestSource,
    @SerializedName(
        value = "user"
    ) private val user: SyncUser
) {
    override fun toString(): String {
        return "SyncRequest(source=$source, user=$user)"
    }

    /**
     * Relies on the equals of RequestSource and SyncUser. SyncUser does not override equals, so
     * two requests match only when they share the same SyncUser instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncRequest) return false
        if (source != other.source) return false
        if (user != other.user) return false
        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }
}
