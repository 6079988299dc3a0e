/*
 * Loads the country data by passing forceRefresh to a FlowFactory to build the request, then
 * handing it to DataLoader with a target file in the sync data directory. Only errors are reported
 * back to the caller.
 */
package app.countries

import android.net.Uri
import app.storage.FileManager
import app.datasource.DataSource
import app.datasource.LoadCallback
import app.network.DataLoader
import java.io.File

class CountryLoader(
    private val routeProvider: FlowFactory,
    private val dataLoaderService: DataLoader
) : DataSource {
    override val filenames: List<String> = mutableListOf("countries.json")

    // URI of the local file where the loaded data is stored
    private val dataDirUri = FileManager.syncDataDirectory.buildUpon()
        ?.appendPath(filenames[0])!!.build()

    override fun load(forceRefresh: Boolean, loadCallback: LoadCallback?) {
        val req = routeProvider.create(forceRefresh)
        val file = File(dataDirUri.path) // local file
        // The lambda's argument is forwarded as the error; because loadCallback is nullable,
        // failures are dropped when no callback is given.
        dataLoaderService.load(req, file) {
            loadCallback?.onError(this, it)
        }
    }
}
