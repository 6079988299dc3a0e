package app.dealer

import android.content.Context
import app.classifieds.state.AppDescriptor
import app.facade.OurAppsRepository
import app.repository.LanguageManager
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationType

/**
 * AvailableAppsUseCase - Library UseCase for app marketplace
 * Uses OurAppsRepository to get the available apps
 * Filters apps based on the language repository's disable flags
 */
class AvailableAppsUseCase(
    private val ourAppsRepository: OurAppsRepository,
    private val applicationLanguageRepo: LanguageManager
) {

    /**
     * Get available applications from the library
     * Drops apps whose disable flag is set and apps of unknown type
     */
    fun getAvailableApps(): List<AppDescriptor> {
        val allApps = ourAppsRepository.getOurApps()

        // Only the three known apps can pass; any other package name is dropped even if no flag
        // disables it.
        return allApps.filter {
            when (it.packageName) {
                ApplicationType.AGRIAFFAIRES.appPackageName -> {
                    // A missing flag (null) counts as not disabled, so the app is shown unless the
                    // flag is explicitly true.
                    !(applicationLanguageRepo.getFlag(ApplicationLanguageKey.DisableAA) ?: false)
                }
                ApplicationType.MACHINERY_ZONE.appPackageName -> {
                    !(applicationLanguageRepo.getFlag(ApplicationLanguageKey.DisableMZ) ?: false)
                }
                ApplicationType.TRUCKS_CORNER.appPackageName -> {
                    !(applicationLanguageRepo.getFlag(ApplicationLanguageKey.DisableTC) ?: false)
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Check if an application is already installed on device
     */
    fun isAppInstalled(packageName: String, context: Context): Boolean {
        // Needs a Context because installation is checked against the device's installed packages.
        return ourAppsRepository.isAppInstalled(packageName, context)
    }
}
