/*
 * Keeps the viewed ad IDs in memory and mirrors them to viewed.json as a JSON array of integers.
 * The constructor writes an empty array when the file is missing, then loads the file. Each
 * markViewed updates the in-memory list and then rewrites the whole file.
 */
package app.viewed

import androidx.core.net.toFile
import androidx.core.net.toUri
import app.json2.JsonAdapters
import app.storage.FileStorage as FileManager
import com.squareup.moshi.Types
import java.io.File
import okio.buffer
import okio.sink
import okio.source

/**
 * Implementation of [ViewedAdsController] for use cases where the result wants to be persisted to the file system.
 */
internal class FileViewedStore: ViewedAdsController {

	private val file: File
	private val viewed: ViewedList

	init {
		val directory = FileManager.viewedDataDirectory.buildUpon().appendPath("viewed.json").build()

		file = directory.toFile()

		val storage = FileManager.fileStorage
		// Only a missing file gets the empty array, so existing content is kept.
		if (!storage.uriExists(file.path.toUri())) {
			FileManager.fileStorage.createDirectory(FileManager.viewedDataDirectory)

			//Create an empty file
			val empty = listOf<Int>()
			val json = JsonAdapters.buildMoshi()
				.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
				.toJson(empty)

			file.outputStream().use { stream ->
				stream.sink().use { sink ->
					sink.buffer().use { buffer ->
						buffer.writeUtf8(json)
					}
				}
			}
		}

		val adapter = JsonAdapters.buildMoshi().adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
		// A JSON null reads as an empty list.
		val list: List<Int> = file.inputStream().use { stream ->
			stream.source().use { source ->
				source.buffer().use { reader -> adapter.fromJson(reader) ?: listOf<Int>() }
			}
		}

		viewed = ViewedList(ArrayList(list))
	}

	override fun markViewed(id: Int, listener: ViewedListener?) {
		viewed.markViewed(id)

		// The list is updated without a listener, so the listener is called once, after saving,
		// with null or the save error.
		this.save { error -> listener?.onViewed(this, id, error) }
	}

	@Synchronized
	internal fun save(callback: ((Error?) -> Unit)?) {
		// Exceptions go to the callback instead of being thrown, and without a callback they are
		// dropped.
		try {
			val json = JsonAdapters.buildMoshi()
				.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
				.toJson(viewed.viewedIds)

			file.outputStream().use { stream ->
				stream.sink().use { sink ->
					sink.buffer().use { buffer ->
						buffer.writeUtf8(json)
					}
				}
			}
			callback?.invoke(null)
		} catch(e: Exception) {
			callback?.invoke(Error(e))
		}
	}

	override fun isViewed(id: Int): Boolean {
		return viewed.isViewed(id)
	}

}
