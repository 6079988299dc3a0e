/*
 * Downloads the rubrics file with a request taken from the RouteProvider and writes it to a fixed
 * file in the sync data directory, reporting errors through the callback.
 */
package app.route

import app.datasource.DataSource
import app.datasource.LoadCallback
import app.network.DataLoader
import app.storage.FileManager
import java.io.File

/**
 * Downloads the list of rubrics and stores it on disk.
 */
class RubricsLoader(
    private val routeProvider: RouteProvider,
    private val dataLoaderService: DataLoader
) : DataSource {

    /**
     * The first name is also the name of the stored file and is used to build uri below.
     */
    override val filenames = mutableListOf("rubrics.json")

    /**
     * The !! throws during construction if buildUpon gives null.
     */
    private val uri = FileManager.syncDataDirectory
        .buildUpon()
        ?.appendPath(filenames[0])!!
        .build()

    override fun load(forceNetwork: Boolean, callback: LoadCallback?) {
        val request = routeProvider.fetch(forceNetwork)
        val file = File(uri.path)

        // The completion lambda passes its error to onError with this loader as the source. A null
        // callback drops the error.
        return this.dataLoaderService.loadFile(request, file) { error ->
            callback?.onError(this, error)
        }
    }

}
