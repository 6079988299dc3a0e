/*
 * Keeps the set of selected classified ids in memory and mirrors it to a JSON file in the document
 * directory, together with a write timestamp. On construction it reads that file, writing one with
 * an empty selection if none exists, to seed selectedIds and lastUpdated. checkStatus and validate
 * change the selection under scopedMutex and rewrite the file. load fetches the comparison for the
 * current ids and saves the ids the response returns. reset clears memory and deletes the file
 * asynchronously.
 */
package app.comparator.cache

import android.net.Uri
import androidx.core.net.toFile
import app.classifieds.state.AdRequestError
import app.classifieds.state.ClassifiedsParams
import app.classifieds.state.ClassifiedsResult
import app.comparator.ComparatorRouteProvider
import app.json2.JsonAdapters
import comparator.ComparatorSnapshot
import app.storage.FileStorage
import app.sync4.ScopedMutex
import com.squareup.moshi.JsonAdapter
import eu.fenrifen.mbd.backend.repositories.comparator.ComparatorFileDTO
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import okio.buffer
import okio.sink
import okio.source

class ComparatorCache(
    private val fileDirectory: File = FileStorage.documentDirectory.toFile(),
    private val file: File =
        Uri.fromFile(fileDirectory)
            .buildUpon()
            .appendPath("comparator.json")
            .build()
            .toFile(),
    private val fileManager: FileStorage = FileStorage.getInstance(),
    private val comparatorService: ComparatorRouteProvider,
    scope: CoroutineScope? = null
) : CacheRepository {
    /**
     * Milliseconds of the last file write, 0 after reset; also stored in the file and returned by
     * getTimeout.
     */
    private var lastUpdated: Long = 0

    private val selectedIds: MutableSet<Int> = mutableSetOf()
    private val jsonAdapter: JsonAdapter<ComparatorFileDTO> by lazy {
        JsonAdapters.moshi().adapter(ComparatorFileDTO::class.java)
    }

    /**
     * The supplied scope, when given, is where reset's launch runs.
     */
    private val scopedMutex: ScopedMutex = scope?.let { ScopedMutex(it) } ?: ScopedMutex()

    override fun getTimeout(): Long = lastUpdated

    override fun isRetryable(id: Int): Boolean = selectedIds.contains(id)

    override suspend fun checkStatus(id: Int): Boolean = scopedMutex.withLock {
        // At most five classifieds can be selected at once
        if (selectedIds.size >= 5) {
            // With five ids already held, a sixth is rejected before it is added.
            throw AdRequestError.NotFoundError
        }

        selectedIds.add(id)

        // The write happens after the add, so the file holds the new id; if the write fails, the
        // id is removed again so memory matches the file that was last written.
        val error: AdRequestError? = requestCurrentComparison()

        if (error != null) {
            selectedIds.remove(id)
            throw error
        }

        true
    }

    @Throws(AdRequestError.EmptyResponseError::class)
    override suspend fun load(): ClassifiedsParams {
        // An empty selection returns an unloaded, zero-count result without calling the service.
        if (selectedIds.isEmpty()) {
            return ClassifiedsParams(
                ClassifiedsResult(
                    headers = emptyMap(),
                    properties = emptyMap(),
                    classifiedsIds = emptyList(),
                    loaded = false,
                    totalCount = 0
                ),
                xiti = null,
                params = null
            )
        }

        val response: ComparatorApiDTO = comparatorService.fetchComparison(selectedIds.toList())

        val params: ClassifiedsParams = response
            .toComparatorModel() ?: throw AdRequestError.EmptyResponseError

        // The file gets the ids from the response, not selectedIds, and only when the total count
        // is above zero; the in-memory set is left unchanged.
        if (params.classifieds.totalCount > 0) {
            saveSelection(params.classifieds.classifiedsIds)
        }

        return params
    }

    override suspend fun validate(id: Int): Boolean = scopedMutex.withLock {
        if (!selectedIds.contains(id)) {
            throw AdRequestError.NotSelectedError
        }

        // The id is removed before the rewrite, so the saved list no longer contains it.
        selectedIds.remove(id)

        val error: AdRequestError? = requestCurrentComparison()

        if (error != null) {
            selectedIds.remove(id)
            throw error
        }

        true
    }

    override fun reset() {
        // This runs later in the mutex scope, so when reset returns the file may still exist.
        scopedMutex.launch {
            lastUpdated = 0
            selectedIds.clear()
            fileManager.deleteFile(file)
        }
    }

    private fun requestCurrentComparison(): AdRequestError? {
        return saveSelection(selectedIds.toList())
    }

    private fun saveSelection(ids: List<Int>): AdRequestError? {
        // The timestamp is set before the DTO is built, so getTimeout() puts the same value into
        // the file.
        lastUpdated = System.currentTimeMillis()

        val dto: ComparatorFileDTO = ComparatorFileDTO(getTimeout(), ids)

        val content = jsonAdapter.toJson(dto)

        try {
            FileOutputStream(file).use { fileOutputStream ->
                fileOutputStream.sink().use { sink ->
                    sink.buffer().use { bufferedSink ->
                        bufferedSink.writeUtf8(content)
                    }
                }
            }
        } catch (e: Exception) {
            // Write failures are returned rather than thrown, and each caller decides whether to
            // throw.
            return AdRequestError.Failure(e)
        }

        return null
    }

    init {
        // This runs before the read, so on first launch the file exists and holds an empty list.
        ensureStorage(file)

        val snapshot: ComparatorSnapshot = loadOrRecreate(file, null)

        // This replaces the timestamp that ensureStorage's write may have just set with the stored
        // one.
        lastUpdated = snapshot.timestamp

        selectedIds.clear()

        snapshot.classifieds.forEach { number ->
            selectedIds.add(number.toInt())
        }
    }

    /**
     * e1 is null on the first attempt. If the read fails, the file is deleted, rewritten empty and
     * read again with e2. A second failure rethrows, so there is at most one recreation.
     */
    private fun loadOrRecreate(file: File, e1: Exception?): ComparatorSnapshot {
        return try {
            FileInputStream(file).use { fileInputStream ->
                fileInputStream.source().use { source ->
                    source.buffer().use { bufferedSource ->
                        jsonAdapter.fromJson(bufferedSource)
                    }
                }
            }!!
        } catch (e2: Exception) {
            // If data is corrupted then entry is recreated
            fileManager.deleteFile(file)

            if (e1 != null) {
                throw e2
            }

            ensureStorage(file)

            loadOrRecreate(file, e2)
        }
    }

    private fun ensureStorage(file: File) {
        scopedMutex.runLocked {
            if (!fileManager.fileExists(file)) {
                // The directory is created before saveSelection opens a FileOutputStream inside
                // it.
                fileManager.makeDirectory(fileDirectory)
                saveSelection(emptyList())
            }
        }
    }
}
