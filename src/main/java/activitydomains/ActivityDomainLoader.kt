package activitydomains

import app.storage.FileStorage
import app.network.DataLoader
import app.datasource.DataSource
import app.datasource.LoadCallback
import java.io.File

class ActivityDomainLoader(
        private val routeProvider: RouteProvider,
        private val dataLoaderService: DataLoader
) : DataSource {

    /**
     * Returns the list of filenames associated to the data source.
     */
    override val filenames: List<String> = mutableListOf(FILENAME)

    /**
     * The bang-bang assertion throws at construction if the builder chain yields null, so a loader
     * cannot exist without a resolvable sync-data path.
     */
    private val file = FileStorage.directories.syncDataDirectory
            .buildUpon()
            ?.appendPath(filenames[0])!!
            .build()

    companion object {
        private const val FILENAME = "activity-domains.json"
    }

    /**
     * Loads data source
     *
     * @param callback The callback to pass through to the underlying data loader.
     */
    override fun load(useCache: Boolean, callback: LoadCallback?) {
        val request = routeProvider.buildRequest(useCache)
        // Same directory and filename as the file property, built as a java.io.File because that
        // is what the data loader writes to.
        val destination = File(FileStorage.directories.syncDataDirectory.path, filenames[0])
        // Only failures reach the callback, tagged with this source; a null callback silently
        // drops them.
        dataLoaderService.load(request, destination) { error -> callback?.onError(this, error) }
    }
}
