/*
 * Builds the low-level helpers, each as a new instance per call, with some feeding others: the
 * context helper goes into the HTTP request helper, and the connectivity and HTTP helpers go into
 * the remote file cache.
 */
package app.consent.inject

import android.content.Context
import app.location.CountryCodeResolver
import app.network.ConnectivityReceiver
import app.network.HttpRequestHelper
import app.network.RemoteFileCache
import app.time.ResourcesHelper
import io.didomi.sdk.o0_2
import io.didomi.sdk.z_2

public open class HelperModule {
  public open fun createConnectivityHelper(context: Context): ConnectivityReceiver =
      ConnectivityReceiver(context)

  public open fun createContextHelper(context: Context, parameters: o0_2): z_2 =
      z_2(context, parameters)

  public open fun createHttpRequestHelper(contextHelper: z_2): HttpRequestHelper =
      HttpRequestHelper(contextHelper)

  /**
   * Pass the same connectivity and HTTP helper instances used elsewhere if the cache should share
   * their state.
   */
  public open fun createRemoteFilesHelper(context: Context, connectivityHelper: ConnectivityReceiver,
      httpRequestHelper: HttpRequestHelper): RemoteFileCache = RemoteFileCache(context,
      connectivityHelper, httpRequestHelper)

  public open fun createLanguagesHelper(context: Context): ResourcesHelper = ResourcesHelper(context)
}
