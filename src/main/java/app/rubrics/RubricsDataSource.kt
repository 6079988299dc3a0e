/*
 * Fetches the home rubrics JSON into a file in the sync data directory, using the request that
 * routeProvider builds. Failures go to the callback along with this source.
 */
package app.rubrics

import app.datasource.DataSource
import app.datasource.LoadCallback
import java.io.File
import app.network.DataLoader
import app.storage.FileStorage as FileManager

class RubricsDataSource(
  private val routeProvider: InsertionGrant,
  private val dataLoaderService: DataLoader,
) : DataSource {
  override val filenames = mutableListOf("rubrics-home.json")

  private val dataUri = FileManager.syncDataDirectory.buildUpon().appendPath(filenames[0]).build()

  override fun load(noCache: Boolean, callback: LoadCallback?) {
    val request = routeProvider.buildRequest(noCache)
    // With no callback, failures are dropped.
    val lfFailCallback: (Error?) -> Unit = { e -> callback?.onFailure(this, e) }
    dataLoaderService.fetch(request, File(dataUri.path), lfFailCallback)
  }
}
