/*
 * Asks the data service for app info, stores its min field parsed as versionCode on success, and
 * always calls completion afterward.
 */
package app.facade

import app.appinfo.AppInfoDataService

class AppInfoRepository(private val appInfoDataService: AppInfoDataService) {
    var versionCode: Int? = null

    fun fetchAppInfo(completion: () -> Unit) {
        appInfoDataService.fetchAppInfo { result ->
            result.onSuccess {
                versionCode = it.min.toIntOrNull()
            }
            completion()
        }
    }
}
