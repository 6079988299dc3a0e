/*
 * Asks the app-info repository to fetch, then notifies the caller without passing any result.
 */
package app.dealer

import app.facade.AppInfoRepository

class AppInfoUseCase(private val appInfoRepository: AppInfoRepository) {
    fun loadAppInfo(completion: () -> Unit) {
        return appInfoRepository.fetchAppInfo {
            completion()
        }
    }
}
