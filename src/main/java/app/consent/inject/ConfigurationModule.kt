/*
 * Creates a ConfigManager from the remote file cache, context helper and parameters, and runs
 * initialize with the context before returning it, so callers always receive an initialized
 * instance.
 */
package app.consent.inject

import android.content.Context
import app.consent2.ConfigManager
import app.network.RemoteFileCache
import io.didomi.sdk.o0_2
import io.didomi.sdk.z_2

public open class ConfigurationModule {
  public open fun createConfigurationRepository(
    context: Context,
    contextHelper: z_2,
    parameters: o0_2,
    remoteFilesHelper: RemoteFileCache
  ): ConfigManager =
      ConfigManager(remoteFilesHelper, contextHelper, parameters).apply { initialize(context) }
}
