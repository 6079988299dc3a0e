/*
 * Persists a single ModelMainUser as JSON in a fixed file in the document directory, using Moshi
 * to convert and okio to stream. Load, save and delete swallow every exception. On failure load
 * returns null, save returns false and delete does nothing.
 */
package app.facade

import androidx.core.net.toFile
import app.storage.FileStorage as FileManager
import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.ModelMainUser
import java.io.FileInputStream
import java.io.FileOutputStream
import okio.buffer
import okio.sink
import okio.source

class UserStorage(private val fileManager: FileManager, private val moshi: Moshi) {

    /**
     * The path is resolved lazily on first access from the companion-level
     * FileManager.documentDirectory, while deletion goes through the injected fileManager
     * instance.
     */
    private val file by lazy {
        FileManager.documentDirectory
            .buildUpon()
            .appendPath(FILE_NAME)
            .build()
            .toFile()
    }

    fun loadUser() =
        try {
            val stream = FileInputStream(file)
            val adapter = moshi.adapter(ModelMainUser::class.java)
            stream.use {
                it.source().use { source ->
                    source.buffer().use { bufferedSource ->
                        adapter.fromJson(bufferedSource)
                    }
                }
            }
        } catch (ex: Exception) {
            null
        }

    fun deleteUser() {
        try {
            fileManager.deleteFile(file)
        } catch (e: Exception) {
        }
    }

    fun saveUser(user: ModelMainUser): Boolean {
        try {
            val stream = FileOutputStream(file)
            val content = moshi.adapter(ModelMainUser::class.java)
                .toJson(user)
            stream.use {
                it.sink().use { sink ->
                    sink.buffer().use { bufferedSink ->
                        bufferedSink.writeUtf8(content)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /** The names the login and logout use: save at login; set(null) at logout drops the file. */
    fun save(user: ModelMainUser) = saveUser(user)
    fun set(user: ModelMainUser?) {
        if (user == null) deleteUser() else saveUser(user)
    }

    companion object {
        const val FILE_NAME = "user.json"
    }
}
