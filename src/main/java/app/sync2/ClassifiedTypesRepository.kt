/*
 * Hands a request built by the route provider, together with a target file under the sync data
 * directory, to the data loader, and passes any load error to the optional callback.
 */
package app.sync2

import app.storage.FileStorage
import app.network.DataLoader
import app.datasource.DataSource
import app.datasource.LoadCallback
import java.io.File

/**
 * Repository that loads the classified types file into the sync data directory.
 *
 */
internal class ClassifiedTypesRepository(
    private val routeProvider: SettingsFlowSource,
    private val dataLoaderService: DataLoader
) : DataSource {
    override val filenames = mutableListOf("classified-types.json")

    /**
     * The path is built once from the first filename, and the !! throws during construction if
     * appendPath yields null.
     */
    private val syncUri = FileStorage
        .syncDataDirectory
        .buildUpon()
        ?.appendPath(filenames[0])!!
        .build()

    override fun load(observe: Boolean, callback: LoadCallback?) {
        val request = routeProvider.observeToggle(observe)
        val file = File(syncUri.path)

        // Only errors reach the callback, and they are dropped when callback is null.
        dataLoaderService.load(request, file, errorCallback = { error -> callback?.onLoadError(this, error) })
    }
}
