/*
 * Loads text for a RemoteFile by trying, in order, a download, a copy cached under the app's files
 * directory, and a bundled asset. loadContent chooses the route. With a cache file name it
 * refreshes the cache when its stamped age reaches cacheExpirationSeconds. Without one it
 * downloads directly. HttpRequestHelper reports through DownloadCallback, which puts accepted text
 * in remoteFile.localFile, and the update methods read that field back. When offline,
 * resolveContent may block on lock until onBackOnline wakes it. Failed downloads are retried
 * getRetryCount times, getRetryDelay apart. Each cache write also stores its time under
 * cacheDateKey.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.n0_2
import io.didomi.sdk.r0_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import preferences.SharedPreferencesProvider

/**
 * Implements ConnectivityListener so that connectivityHelper can wake threads parked in
 * resolveContent through onBackOnline.
 */
class RemoteFileCache(
    context: Context,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestHelper,
) : ConnectivityListener {

    /**
     * Monitor shared by resolveContent's wait and onBackOnline's notifyAll. Both hold it, so a
     * reconnect cannot be signalled between the connectivity check and the wait.
     */
    private val lock = Object()

    private val sharedPreferences: SharedPreferences = SharedPreferencesProvider.getSharedPreferences(context)
    private val assetManager: AssetManager = context.assets
    /**
     * Every cache file sits directly in this directory under its cacheFileName; see cacheFilePath.
     */
    private val cacheDirPath: String = context.filesDir.absolutePath

    /**
     * A null or blank URL skips both the network and the cache and goes straight to the fallback
     * asset.
     */
    fun loadContent(remoteFile: RemoteFile): String? {
        val remoteFileUrl = remoteFile.remoteFileUrl
        if (!remoteFileUrl.isNullOrBlank()) {
            return loadRemoteContent(remoteFile)
        }

        return readFallbackAsset(assetManager, remoteFile)
    }

    private fun loadRemoteContent(remoteFile: RemoteFile): String? {
        val cacheFilePath = cacheFilePath(remoteFile)

        // With a cache name, staleness only decides whether to refresh first; the cache file is
        // read afterwards either way.
        if (remoteFile.hasCacheFileName()) {
            refreshIfStale(cacheFilePath, remoteFile)
        } else {
            // Without a cache name nothing can be cached, so downloaded text is returned at once.
            // Otherwise readCacheFile yields null, because findCachedFile needs a cache name, and
            // the asset is used.
            updateFromRemote(remoteFile)?.let { return it }
        }

        return readCacheFile(cacheFilePath, remoteFile) ?: readFallbackAsset(assetManager, remoteFile)
    }

    /**
     * Returns null for a null remoteFile, a missing cache name or a nonexistent file alike, so
     * callers cannot tell these cases apart.
     */
    fun findCachedFile(cacheFilePath: String, remoteFile: RemoteFile?): File? {
        if (remoteFile != null && remoteFile.hasCacheFileName()) {
            val cacheFile = File(cacheFilePath)
            if (cacheFile.exists()) {
                return cacheFile
            }
        }
        return null
    }

    /**
     * Reads the whole file into memory. On IOException it returns null after the finally block has
     * closed the reader.
     */
    fun readCacheFile(cacheFilePath: String, remoteFile: RemoteFile?): String? {
        val cacheFile = findCachedFile(cacheFilePath, remoteFile) ?: return null

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(cacheFile))
            return reader.readText()
        } catch (e: IOException) {
            r0_2.e("Error reading file $cacheFilePath from cache", e)
        } finally {
            reader?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    r0_2.e("Error closing file $cacheFilePath from cache", e)
                }
            }
        }
        return null
    }

    /**
     * Catches any Exception, so an asset path that AssetManager cannot open yields null rather
     * than a crash.
     */
    fun readFallbackAsset(assetManager: AssetManager, remoteFile: RemoteFile): String? {
        val fallbackAssetPath = remoteFile.fallbackAssetPath
        if (fallbackAssetPath == null) {
            r0_2.c("No fallback available")
            return null
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(assetManager.open(fallbackAssetPath))
            )
            return reader.readText()
        } catch (e: Exception) {
            r0_2.e("Unable to read the content of the file assets/$fallbackAssetPath", e)
        } finally {
            reader?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    r0_2.e("Unable to close the stream reader for the file assets/$fallbackAssetPath", e)
                }
            }
        }
        return null
    }

    /**
     * Plain attempt with no start time and no request time. It never waits for connectivity when
     * offline.
     */
    private fun updateFromRemote(remoteFile: RemoteFile): String? =
        updateFromRemote(remoteFile, 0, 0, false)

    /**
     * Waits for connectivity only when the file reports that an update is required.
     */
    fun getUpdatedContent(remoteFile: RemoteFile, startTime: Long): String? =
        updateFromRemote(remoteFile, startTime, 0, remoteFile.isUpdateRequired())

    /**
     * A nonzero requestTime marks a nested call that reuses the first call's start instant, so the
     * remaining time budget keeps shrinking instead of resetting.
     */
    private fun updateFromRemote(
        remoteFile: RemoteFile,
        startTime: Long,
        requestTime: Long,
        connectToNetwork: Boolean
    ): String? {
        if (!remoteFile.hasRemoteFileUrl()) {
            // No remote URL defined.
            return null
        }

        val startTimeWithDefault = when {
            requestTime > 0 -> requestTime
            else -> System.currentTimeMillis()
        }

        // Offline: either wait in resolveContent or give up with null.
        if (!connectivityHelper.isConnected()) {
            if (connectToNetwork) {
                return resolveContent(remoteFile, startTime, startTimeWithDefault)
            }
            return null
        }

        // Timeout in ms, capped at 30000. With updateTimeout 10000 and 4000 ms elapsed, the
        // timeout is 6000. With 12000 ms elapsed it is -2000, and the method returns null below.
        val timeout = when {
            remoteFile.blockUntilUpdated || remoteFile.updateTimeout == 0L -> 30000
            else -> min(remainingTime(remoteFile, startTimeWithDefault).toInt(), 30000)
        }

        if (timeout < 0) {
            return null
        }

        // The result is read from localFile once fetch returns, so it reflects only what
        // DownloadCallback has stored by then.
        httpRequestHelper.fetch(
            remoteFile.remoteFileUrl,
            DownloadCallback(remoteFile, connectToNetwork, this@RemoteFileCache, startTime, startTimeWithDefault),
            timeout,
            startTime
        )
        val localFile = remoteFile.localFile
        return if (localFile.isNullOrBlank()) null else localFile
    }

    private fun resolveContent(remoteFile: RemoteFile, startTime: Long, startTimeWithDefault: Long): String? {
        val updateTimeout = remoteFile.updateTimeout

        // A wait time of 0 means an unbounded wait and a positive value a bounded one. A negative
        // value means the budget is spent, and waiting is skipped.
        val waitTime = when {
            remoteFile.blockUntilUpdated || updateTimeout <= 0 -> 0L
            else -> remainingTime(remoteFile, startTimeWithDefault)
        }

        // When we have to wait, we do so here
        if (waitTime >= 0) {
            synchronized(lock) {
                try {
                    // The listener is registered before the connectivity check. onBackOnline needs
                    // the lock, so it can only run once wait releases it.
                    connectivityHelper.addListener(this@RemoteFileCache)
                    if (!connectivityHelper.isConnected()) {
                        if (waitTime > 0) {
                            lock.wait(waitTime)
                        } else {
                            lock.wait()
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    connectivityHelper.removeListener(this@RemoteFileCache)
                }
            }
        }

        val cacheFilePath = cacheFilePath(remoteFile)

        // Once connected, update the file
        if (isExpired(remoteFile, startTimeWithDefault, false)) {
            r0_2.c("Connection retrieved, trying to update cache after ${System.currentTimeMillis() - startTimeWithDefault}ms")

            // Passes startTimeWithDefault as requestTime to continue the same budget. It may wait
            // again only while updateTimeout exceeds the time elapsed: 8000 against 3000 allows
            // it.
            updateFromRemote(
                remoteFile,
                startTime,
                startTimeWithDefault,
                updateTimeout > System.currentTimeMillis() - startTimeWithDefault
            )
        }

        return when {
            // No content yet: a non-blocking file gets a background refresh scheduled, and the
            // caller gets null.
            remoteFile.localFile.isNullOrBlank() -> {
                if (!remoteFile.blockUntilUpdated) {
                    requestCacheRefresh(cacheFilePath, remoteFile, startTime)
                }
                null
            }
            else -> remoteFile.localFile
        }
    }

    /**
     * With getRetryDelay, this allows at most five sleeps of 5000 ms in retryUpdates.
     */
    fun getRetryCount(): Int {
        return 5
    }

    fun getRetryDelay(): Long {
        return 5000
    }

    /**
     * The editor goes to writeCacheFile, which applies it only after a successful write.
     */
    @SuppressLint("CommitPrefEdits")
    private fun saveRemoteContent(cacheFilePath: String, remoteFile: RemoteFile, startTime: Long) {
        // May block waiting for connectivity when the file requires an update.
        val content = getUpdatedContent(remoteFile, startTime)
        if (content == null || content.isBlank()) {
            r0_2.c("No remote content to update for ${remoteFile.remoteFileUrl}")
            return
        }

        val editor = sharedPreferences.edit()

        writeCacheFile(editor, cacheFilePath, remoteFile, content)
    }

    /**
     * Age is counted in whole seconds. A stamp 90500 ms old gives 90, which is stale when
     * cacheExpirationSeconds is 60. A missing stamp reads as 0, so a cache never written is always
     * stale.
     */
    fun refreshIfStale(cacheFilePath: String, remoteFile: RemoteFile) {
        if (remoteFile.hasRemoteFileUrl() && remoteFile.hasCacheFileName()) {
            val cacheTime = sharedPreferences.getLong(remoteFile.cacheDateKey, 0L)
            if ((System.currentTimeMillis() - cacheTime) / 1000 >= remoteFile.cacheExpirationSeconds) {
                // Usable means fetching and saving on the calling thread; otherwise the work goes
                // to a background refresh. The stored cacheTime serves as the start time.
                if (isCacheUsable(remoteFile, cacheFilePath)) {
                    saveRemoteContent(cacheFilePath, remoteFile, cacheTime)
                } else {
                    requestCacheRefresh(cacheFilePath, remoteFile, cacheTime)
                }
            }
        }
    }

    /**
     * With retry, another attempt is made only if a full retry delay still fits. With
     * updateTimeout 20000 and 16000 ms elapsed, 4000 ms remain, less than 5000, so the result is
     * false.
     */
    private fun isExpired(remoteFile: RemoteFile, startTime: Long, retry: Boolean): Boolean {
        val deltaRetry = if (retry) getRetryDelay() else 0
        return remoteFile.blockUntilUpdated || remainingTime(remoteFile, startTime) > deltaRetry
    }

    /**
     * Becomes negative once the elapsed time exceeds updateTimeout.
     */
    private fun remainingTime(remoteFile: RemoteFile, startTime: Long) =
        remoteFile.updateTimeout - (System.currentTimeMillis() - startTime)

    /**
     * Refreshes synchronously when updateCacheImmediately is set, or when a timeout or blocking
     * applies and no cache file exists yet.
     */
    private fun isCacheUsable(remoteFile: RemoteFile, cacheFilePath: String): Boolean =
        when {
            remoteFile.updateCacheImmediately -> true
            remoteFile.updateTimeout != 0L || remoteFile.blockUntilUpdated -> isCacheMissing(remoteFile, cacheFilePath)
            else -> false
        }

    private fun isCacheMissing(remoteFile: RemoteFile, cacheFilePath: String): Boolean =
        remoteFile.hasCacheFileName() && findCachedFile(cacheFilePath, remoteFile) == null

    fun writeCacheFile(
        sharedPreferencesEditor: SharedPreferences.Editor,
        cacheFilePath: String,
        remoteFile: RemoteFile,
        content: String,
    ) {
        // Without a cache name nothing is written, not even the timestamp.
        if (!remoteFile.hasCacheFileName()) {
            return
        }

        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(cacheFilePath))
            writer.write(content)

            // The stamp is taken after the write, so refreshIfStale measures age from this moment.
            sharedPreferencesEditor.putLong(remoteFile.cacheDateKey, System.currentTimeMillis()).apply()
        } catch (e: IOException) {
            r0_2.e("Error writing cache file $cacheFilePath", e)
        } finally {
            writer?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    r0_2.e("Error closing cache file $cacheFilePath", e)
                }
            }
        }
    }

    private fun cacheFilePath(remoteFile: RemoteFile): String {
        return cacheDirPath + File.separator + remoteFile.cacheFileName
    }

    private fun requestCacheRefresh(cacheFilePath: String, remoteFile: RemoteFile, startTime: Long) {
        try {
            // Any exception thrown while scheduling is caught, so the caller still receives its
            // result.
            Didomi.v().K { remoteFile.runBackgroundUpdate(remoteFile, this@RemoteFileCache, cacheFilePath, startTime) }
        } catch (e: Exception) {
            r0_2.e("Error while requesting cache refresh: ${e.message}", e)
        }
    }

    /**
     * Unregisters this listener and wakes every thread waiting on lock in resolveContent.
     */
    override fun onBackOnline() {
        synchronized(lock) {
            connectivityHelper.removeListener(this@RemoteFileCache)
            lock.notifyAll()
        }
    }

    /**
     * Carries the context of one fetch, so that results and retries apply to the right RemoteFile
     * and time budget.
     */
    private class DownloadCallback(
        private val remoteFile: RemoteFile,
        private val connectToNetwork: Boolean,
        private val cache: RemoteFileCache,
        private val startTime: Long,
        private val startTimeWithDefault: Long,
    ) : DownloadListener {

        override fun onFailure(response: String) {
            r0_2.f("Unable to download the remote file ${remoteFile.remoteFileUrl}")
            // Retries only for callers that chose to wait for the network. The retries run on
            // whichever thread delivers onFailure.
            if (connectToNetwork) {
                cache.retryUpdates(remoteFile, startTime, startTimeWithDefault)
            }
        }

        override fun onSuccess(response: String) {
            // Blank responses leave localFile unchanged.
            if (response.isBlank()) {
                // Error, nothing to save
                return
            }

            if (remoteFile.validateAsJson) {
                // Validate the JSON
                try {
                    // The parse only checks the text, and its result is discarded. JSONObject
                    // accepts only a top-level object, so an array is rejected.
                    JSONObject(response)
                } catch (e: JSONException) {
                    r0_2.e("Unable to parse the remote file ${remoteFile.remoteFileUrl} as valid JSON", e)
                    return
                }
            }

            // Store in memory
            remoteFile.localFile = response
        }
    }

    /**
     * Retries until content is stored or the budget runs out, then falls back to a background
     * refresh.
     */
    private fun retryUpdates(remoteFile: RemoteFile, startTime: Long, startTimeWithDefault: Long) {
        // Retry while nothing has been downloaded and there is time left
        var retry = 0
        // Stops at the first non-null localFile, after getRetryCount attempts, or when less than
        // one retry delay of budget remains. Inner calls pass connectToNetwork false, so an
        // offline attempt returns at once and does not start another retry loop.
        while (remoteFile.localFile == null && retry < getRetryCount() && isExpired(remoteFile, startTimeWithDefault, true)) {
            try {
                Thread.sleep(getRetryDelay())
            } catch (e: InterruptedException) {
                r0_2.e("Error while waiting to update cache", e)
            }
            r0_2.c("Retrying to update cache after ${System.currentTimeMillis() - startTimeWithDefault}ms")
            updateFromRemote(remoteFile, startTime, startTimeWithDefault, false)
            retry++
        }

        if (remoteFile.localFile.isNullOrBlank() && !remoteFile.blockUntilUpdated) {
            requestCacheRefresh(cacheFilePath(remoteFile), remoteFile, startTime)
        }
    }

    companion object {
        private fun RemoteFile.runBackgroundUpdate(
            remoteFile: RemoteFile,
            cache: RemoteFileCache,
            cacheFilePath: String,
            startTime: Long
        ) {
            // Hands downloadAndSave to n0_2.b().a with the values captured here.
            n0_2.b().a { downloadAndSave(remoteFile, cache, cacheFilePath, startTime) }
        }

        private fun downloadAndSave(remoteFile: RemoteFile, cache: RemoteFileCache, cacheFilePath: String, startTime: Long) {
            // Forces the full 30000 ms timeout and makes isExpired true. It also keeps
            // resolveContent and retryUpdates from scheduling another background refresh. The flag
            // stays set on this RemoteFile afterwards.
            remoteFile.blockUntilUpdated = true
            cache.saveRemoteContent(cacheFilePath, remoteFile, startTime)
        }
    }
}
