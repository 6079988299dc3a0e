package app.translations

import android.content.Context
import android.net.Uri
import app.datasource.DataSource
import app.datasource.LoadCallback
import app.network.DataLoader
import app.storage.FileManager
import java.io.File

/**
 * A class which downloads and saves the translations.
 * @param context
 *      A Context object containing information about the current state of the application
 * @param routeProvider
 *      A service providing the URL path to load the translations
 * @param dataLoaderService
 *      A service loading the translations from the network
 */
class TranslationDownloader(
    context: Context,
    private val routeProvider: RouteProvider,
    private val dataLoaderService: DataLoader
) : DataSource {
    /**
     * The first entry names both the downloaded file and the last segment of the sync URI.
     */
    override val filenames: MutableList<String> = mutableListOf("translations.json")
    private val syncUri: Uri
    /**
     * Downloads and saves translations
     * @param noCache
     *      an Boolean to determine if the HTTP requests must not be cached.
     * @param callback
     *      a LoadCallback which is notified with the error, if any, when the loading is finished.
     */
    override fun load(noCache: Boolean, callback: LoadCallback?) {
        val httpRequest = routeProvider.createRequest(noCache)
        // The download is written to the path of the sync URI inside the sync data directory.
        val file = File(syncUri.path)
        // The callback is optional; without it the load still runs and its error is dropped.
        dataLoaderService.load(httpRequest, file) { error ->
            callback?.onLoadFinished(this, error)
        }
    }
    /**
     * This runs after the property initializers above, so filenames is already filled when the URI
     * is built.
     */
    init {
        // The non-null assertion throws during construction if buildUpon returns null.
        syncUri = FileManager.syncDataDirectory.buildUpon()?.appendPath(filenames[0])!!.build()
    }
}
