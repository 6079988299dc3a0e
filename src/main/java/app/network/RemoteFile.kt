/*
 * Describes a remote file to fetch and cache: its URL, whether to validate it as JSON, the cache
 * file name and lifetime, an assets fallback and update options. Second-name accessors expose the
 * same fields under the names the cache reads. The equals, hashCode and toString methods cover the
 * eight constructor values but not localFile.
 */
package app.network

/**
 * Thanks to JvmOverloads, Java callers also get constructors that omit the trailing defaulted
 * parameters.
 */
class RemoteFile @JvmOverloads constructor(
    val remoteFileURL: String?,
    val validateRemoteFileAsJSON: Boolean,
    val cacheFileName: String?,
    val cacheFileExpirationInSeconds: Int,
    val fallbackFilePathInAssets: String?,
    val isUpdateCacheImmediately: Boolean = true,
    var updateTimeout: Long = 0L,
    var isBlockUntilUpdated: Boolean = false,
) {
    /**
     * This is mutable and is left out of equals and hashCode.
     */
    var localFile: String? = null

    /** The names the cache (RemoteFileCache) reads them under. */
    val remoteFileUrl: String? get() = remoteFileURL
    val validateAsJson: Boolean get() = validateRemoteFileAsJSON
    val fallbackAssetPath: String? get() = fallbackFilePathInAssets
    val cacheExpirationSeconds: Int get() = cacheFileExpirationInSeconds
    val updateCacheImmediately: Boolean get() = isUpdateCacheImmediately
    /**
     * This delegates to isBlockUntilUpdated, so a write through either name changes the same
     * value. Java sees blockUntilUpdated() and blockUntilUpdated(boolean).
     */
    var blockUntilUpdated: Boolean
        @JvmName("blockUntilUpdated") get() = isBlockUntilUpdated
        @JvmName("blockUntilUpdated") set(value) { isBlockUntilUpdated = value }
    /**
     * The key is computed once at construction, so with a null cacheFileName it ends in "null".
     */
    val cacheDateKey = "Didomi_CacheDate_$cacheFileName"

    /**
     * A null or blank name counts as absent.
     */
    fun hasCacheFileName(): Boolean = !cacheFileName.isNullOrBlank()

    fun hasRemoteFileUrl(): Boolean = !remoteFileURL.isNullOrBlank()

    fun isUpdateRequired(): Boolean {
        // This is true when blocking is requested or the timeout is positive; for example, a
        // timeout of 0 with no blocking gives false.
        return isBlockUntilUpdated || updateTimeout > 0L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteFile) return false

        if (remoteFileURL != other.remoteFileURL) return false
        if (validateRemoteFileAsJSON != other.validateRemoteFileAsJSON) return false
        if (cacheFileName != other.cacheFileName) return false
        if (cacheFileExpirationInSeconds != other.cacheFileExpirationInSeconds) return false
        if (fallbackFilePathInAssets != other.fallbackFilePathInAssets) return false
        if (isUpdateCacheImmediately != other.isUpdateCacheImmediately) return false
        if (updateTimeout != other.updateTimeout) return false
        return isBlockUntilUpdated == other.isBlockUntilUpdated
    }

    override fun hashCode(): Int {
        // Kotlin's Any?.hashCode returns 0 for a null string, so nullable fields never throw here.
        var result = remoteFileURL.hashCode()
        result = 31 * result + (if (validateRemoteFileAsJSON) 1 else 0)
        result = 31 * result + cacheFileName.hashCode()
        result = 31 * result + cacheFileExpirationInSeconds
        result = 31 * result + fallbackFilePathInAssets.hashCode()
        result = 31 * result + (if (isUpdateCacheImmediately) 1 else 0)
        // A Long hash folds its high and low 32 bits together.
        result = 31 * result + updateTimeout.hashCode()
        result = 31 * result + (if (isBlockUntilUpdated) 1 else 0)
        return result
    }

    override fun toString(): String =
        "RemoteFile(" +
            "remoteFileURL=$remoteFileURL, " +
            "validateRemoteFileAsJSON=$validateRemoteFileAsJSON, " +
            "cacheFileName=$cacheFileName, " +
            "cacheFileExpirationInSeconds=$cacheFileExpirationInSeconds, " +
            "fallbackFilePathInAssets=$fallbackFilePathInAssets, " +
            "isUpdateCacheImmediately=$isUpdateCacheImmediately, " +
            "updateTimeout=$updateTimeout, " +
            "isBlockUntilUpdated=$isBlockUntilUpdated" +
            ")"
}
