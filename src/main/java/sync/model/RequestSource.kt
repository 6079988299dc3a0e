/*
 * Identifies the sender of a sync request by four strings, serialized as domain, key, version and
 * type. Equality and hashing use all four.
 */
package sync.model

import com.google.gson.annotations.SerializedName

internal class RequestSource(
    @SerializedName(
        value = "domain"
    ) private val domain: String,
    @SerializedName(
        value = "key"
    ) private val key: String,
    @SerializedName(
        value = "version"
    ) private val version: String,
    @SerializedName(
        value = "type"
    ) private val type: String
) {
    override fun toString(): String {
        return "RequestSource(domain=$domain, key=$key, version=$version, type=$type)"
    }

    /**
     * Two sources are equal only when all four strings match exactly, including case.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestSource) return false
        if (domain != other.domain) return false
        if (key != other.key) return false
        if (version != other.version) return false
        if (type != other.type) return false
        return true
    }

    /**
     * Folds the four string hashes with the factor 31, in the same order that equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = domain.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
