/*
 * Downloads the brands request made by routeProvider into a fixed file in the sync data directory,
 * then reports the task and any error to the callback. The remote-sync flag is passed on unchanged
 * to the request factory.
 */
package app.loader

import android.net.Uri
import app.storage.FileStorage as FileManager
import app.network.DataLoader
import app.datasource.DataSource
import app.datasource.LoadCallback
import java.io.File

class BrandsSyncTask(
    private val routeProvider: LoaderFactory,
    private val dataLoaderService: DataLoader,
) : DataSource {

     /**
      * Holds one name; fileUri is built from its first entry at construction, so later edits to
      * this list do not move the download target.
      */
     override val filenames: MutableList<String> = mutableListOf("brands-sync.json")
     private val fileUri: Uri = FileManager.syncDataDirectory.buildUpon()
         ?.appendPath(filenames[0])!!.build()

    override fun fileNames() = filenames

    override fun load(performRemoteSync: Boolean, callback: LoadCallback?) {

        val request = routeProvider.createLoader(performRemoteSync)
        val file = File(fileUri.path)

        // The result goes only to the callback, so with a null callback completion and errors are
        // not reported.
        dataLoaderService.download(request, file) { error ->
            callback?.onComplete(this@BrandsSyncTask, error)
        }

    }
}
