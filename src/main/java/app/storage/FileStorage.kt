/*
 * Keeps the app's storage layout under one document directory and gives basic file operations on
 * local paths. The companion holds one shared FileStorage and the directory Uris.
 * createDirectoryTree must run first: the Uris are lateinit and throw if read earlier.
 * ensureDirectories then creates them on disk, and clearDirectories removes them, optionally
 * keeping favorites, comparator and viewed data. Each Uri is handled through its path as a
 * java.io.File.
 */
package app.storage

import android.net.Uri
import okio.buffer
import okio.sink
import okio.source
import java.io.File

class FileStorage {
    companion object DirectoryAccessor {
        /**
         * Created when the companion initialises; every accessor below returns this same object.
         */
        private val instance = FileStorage()

        /** The directories and the storage, under the names the sync reads them by. */
        val directories: DirectoryAccessor get() = this
        val fileStorage: FileStorage get() = instance

        fun getInstance(): FileStorage {
            return instance
        }
        fun instance(): FileStorage = instance
        /**
         * Builds a new StoragePreferences on each call, rooted at appDataDirectory, so
         * createDirectoryTree must have run before.
         */
        fun preferences(): StoragePreferences = StoragePreferences(appDataDirectory)
        fun clearDirectories(keepUserData: Boolean) = instance.clearDirectories(keepUserData)

        lateinit var documentDirectory: Uri
        lateinit var appDataDirectory: Uri
        lateinit var syncDataDirectory: Uri
        lateinit var favoritesDataDirectory: Uri
        lateinit var comparatorDataDirectory: Uri
        lateinit var viewedDataDirectory: Uri
        lateinit var outboxDataDirectory: Uri
        lateinit var tempDirectory: Uri
        lateinit var outboxShare: Uri

        fun clearOutboxShare() {
            // Removes the share folder with all its contents; a missing folder is skipped.
            val file = File(outboxShare.path)
            if (file.exists()) {
                file.deleteRecursively()
            }
        }

        /**
         * Only computes Uris, each a direct child of the root. For example, root /data/docs gives
         * /data/docs/app, /data/docs/sync and /data/docs/share. Nothing is created on disk here.
         */
        fun createDirectoryTree(documentDirectory: Uri) {
            this.documentDirectory = documentDirectory
            this.appDataDirectory = this.documentDirectory.buildUpon().appendPath("app").build()
            this.syncDataDirectory = this.documentDirectory.buildUpon().appendPath("sync").build()
            this.favoritesDataDirectory =
                this.documentDirectory.buildUpon().appendPath("favorites").build()
            this.comparatorDataDirectory =
                this.documentDirectory.buildUpon().appendPath("comparator").build()
            this.viewedDataDirectory =
                this.documentDirectory.buildUpon().appendPath("viewed").build()
            this.outboxDataDirectory =
                this.documentDirectory.buildUpon().appendPath("outbox").build()
            this.tempDirectory = this.documentDirectory.buildUpon().appendPath("tmp").build()
            this.outboxShare = this.documentDirectory.buildUpon().appendPath("share").build()

            // Cleanup session file
            val sessionPath =
                this.appDataDirectory.buildUpon().appendPath("session.json").build()
            // Any session.json in the app directory is deleted each time the tree is set up, so no
            // session outlives this call.
            if (this.getInstance().uriExists(sessionPath)) {
                this.getInstance().deleteUri(sessionPath)
            }
        }
    }

    fun copyFile(from: File, to: File) {
        val source = from.source().buffer()
        // append = false truncates an existing destination, so the copy replaces its content.
        val sink = to.sink(append = false).buffer()
        source.use {
            sink.writeAll(it)
        }
        sink.close()
    }

    fun createDirectory(uri: Uri) {
        this.makeDirectory(File(uri.path))
    }

    fun makeDirectory(directory: File) {
        // mkdir creates only the last path segment and its result is ignored, so the parent must
        // already exist.
        directory.mkdir()
    }

    /**
     * Creates each of the eight subdirectories that is missing. The document directory itself must
     * already exist.
     */
    fun ensureDirectories() {
        instance.ensureDirectory(appDataDirectory)
        instance.ensureDirectory(syncDataDirectory)
        instance.ensureDirectory(favoritesDataDirectory)
        instance.ensureDirectory(comparatorDataDirectory)
        instance.ensureDirectory(viewedDataDirectory)
        instance.ensureDirectory(outboxDataDirectory)
        instance.ensureDirectory(tempDirectory)
        instance.ensureDirectory(outboxShare)
    }

    fun ensureDirectory(uri: Uri) {
        if (!this.uriExists(uri)) {
            this.createDirectory(uri)
        }
    }

    fun uriExists(uri: Uri): Boolean {
        return this.fileExists(File(uri.path))
    }

    fun fileExists(file: File): Boolean {
        return file.exists()
    }

    /**
     * The source is deleted only after the copy returns, so a copy that throws leaves the source
     * in place.
     */
    fun moveFile(firstUri: Uri, secondUri: Uri) {
        val fromFile = File(firstUri.path)

        this.copyFile(fromFile, File(secondUri.path))
        this.deleteFile(fromFile)
    }

    /**
     * Deletes the directories themselves, not just their contents, so ensureDirectories is needed
     * before reuse. keepUserData true spares favorites, comparator and viewed.
     */
    fun clearDirectories(keepUserData: Boolean) {
        deleteUriRecursively(appDataDirectory)
        deleteUriRecursively(syncDataDirectory)

        deleteUriRecursively(outboxDataDirectory)

        deleteUriRecursively(tempDirectory)

        deleteUriRecursively(outboxShare)

        if (!keepUserData) {
            deleteUriRecursively(favoritesDataDirectory)
            deleteUriRecursively(comparatorDataDirectory)
            deleteUriRecursively(viewedDataDirectory)
        }
    }

    fun deleteFile(file: File) {
        file.delete()
    }

    fun deleteUri(uri: Uri) {
        this.deleteFile(File(uri.path))
    }

    private fun deleteUriRecursively(uri: Uri) {
        // deleteRecursively reports partial failure only through its Boolean result, and that
        // result is ignored here.
        File(uri.path).deleteRecursively()
    }
}
