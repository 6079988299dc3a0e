/*
 * Builds the list of sibling apps to promote and checks whether a given package is installed. The
 * list holds one AppDescriptor for each application type other than the running one. The Trucks
 * Corner entry is included only while the TrucksCornerRedirection flag is enabled. That check goes
 * through the app-wide feature toggles in AppContainer, so AppContainer must be initialized first.
 */
package app.facade

import android.content.Context
import android.content.pm.PackageManager
import app.applications.ApplicationTypeProvider
import app.classifieds.state.AppDescriptor
import app.codes.FieldCode
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import eu.fenrifen.core.models.ApplicationType
import app.features.FeatureFlag

class OurAppsRepository(private val ourAppsDataService: ApplicationTypeProvider) {

    fun getOurApps(): List<AppDescriptor> {
        val currentAppType = ourAppsDataService.getApplicationType()
        val list = arrayListOf<AppDescriptor>()
        val applicationTypes = ourAppsDataService.getApplicationTypes().copyOf()

        val featureService = AppContainer.featureToggles()
        val allowedApplicationTypes = if (featureService.isEnabled(FeatureFlag.TrucksCornerRedirection)) {
            applicationTypes
        } else {
            applicationTypes.filterNot { it == ApplicationType.TRUCKS_CORNER }.toTypedArray()
        }

        allowedApplicationTypes.forEach { applicationType ->
            if (applicationType != currentAppType) {
                val titleResId = applicationType.displayName
                // This when has no else branch, so adding an ApplicationType value stops
                // compilation until a code and an icon are mapped for it.
                val code = when (applicationType) {
                    ApplicationType.MACHINERY_ZONE -> FieldCode.Code79937
                    ApplicationType.AGRIAFFAIRES -> FieldCode.Code79935
                    ApplicationType.TRUCKS_CORNER -> FieldCode.Code79936
                }
                val image = when (applicationType) {
                    ApplicationType.MACHINERY_ZONE -> R.drawable.ic_tp
                    ApplicationType.AGRIAFFAIRES -> R.drawable.ic_ag
                    ApplicationType.TRUCKS_CORNER -> R.drawable.ic_cm
                }
                list.add(
                    AppDescriptor(name = titleResId, description = code, packageName = applicationType.appPackageName, version = image)
                )
            }
        }
        return list
    }

    fun isAppInstalled(packageName: String, context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            // Flags 0 asks for no extra package details, since only the lookup's success matters;
            // NameNotFoundException means the package is not installed.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
