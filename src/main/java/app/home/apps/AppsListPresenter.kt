/*
 * Feeds the home screen by writing HomeState values into the deep-link view model's homeLiveData.
 * It registers itself as the location service listener: a location fix switches the state to
 * rubric navigation, and any other result switches it to Failure. publishState assembles the
 * Content state from the rubric repositories and the available-apps use case. getAppAt and
 * mapToItems read apps for display, with install labels resolved through the translation
 * repository.
 */
package app.home.apps

import android.content.Context
import app.classifieds.state.AppDescriptor
import app.codes.FieldCode
import app.deeplink.HomeFragment.HomeState
import app.deeplink.DeepLinkViewModel
import app.root.AppContainer
import app.di2.AdUseCases
import app.forms.Location2
import app.home.contract.HomeView
import app.listing.card.CardModel
import app.location.LocationService
import app.location.LocationServiceListener
import app.repository.HomeRubricRepository as HomeRubricRepo
import app.repository.RubricRepo
import app.repository.TranslationRepository

class AppsListPresenter(
    private val viewModel: DeepLinkViewModel,
    private var view: HomeView?,
    private val homeRubricRepo: HomeRubricRepo = AppContainer.repos.apiEvents(),
    private val rubricRepo: RubricRepo = AppContainer.repos.theme(),
    private val locationService: LocationService = AppContainer.services.locationService,
    private val useCases: AdUseCases = AppContainer.useCases,
    private val translationRepo: TranslationRepository = AppContainer.repos.vendors,
) : LocationServiceListener {

    fun startLocationUpdates(
        context: Context,
        requestCode: Int,
    ) {
        // Registers this presenter as the listener, so results arrive in onLocationUpdate and
        // permission requests in onPermissionsNeeded.
        locationService.startLocationUpdates(context, this)
    }

    override fun onLocationUpdate(
        service: LocationService,
        location: Location2?,
        error: Error?,
    ) {
        // Only a non-null location with no error counts as a fix. A null location without an error
        // still yields Failure carrying null.
        if (location != null && error == null) {
            // setValue, unlike postValue, must run on the main thread, as in publishState.
            viewModel.homeLiveData.setValue(HomeState.RubricNavigation(location))
            return
        }
        viewModel.homeLiveData.setValue(HomeState.Failure(error))
    }

    fun isLocationEnabled(context: Context) = locationService.isLocationEnabled(context)

    fun hasLocationPermission(context: Context) = locationService.hasLocationPermission(context)

    fun getNecessaryPermissions() = locationService.getNecessaryPermissions()

    fun getAppAt(index: Int) =
        (viewModel.homeLiveData.value as? HomeState.Content)?.otherApps?.get(index)

    fun getView() = view

    override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
        // Dropped when no view is attached.
        getView()?.requestPermissions2(necessaryPermissions)
    }

    fun isPackageInstalled(
        packageName: String,
        context: Context,
    ) = useCases.availableAppsUseCase().isAppInstalled(packageName, context)

    fun mapToItems(apps: List<AppDescriptor>, context: Context) =
        apps.map {
            // The fourth field is the translated installed or not-installed label, checked against
            // the device for each app every time the list is mapped.
            CardModel(
                it.name,
                translationRepo.getTranslation(it.description.code),
                it.version,
                translationRepo.getTranslation(
                    if (isPackageInstalled(
                            it.packageName,
                            context,
                        )
                    ) FieldCode.AppInstalled.code else FieldCode.AppNotInstalled.code,
                ),
            )
        }.toList()

    fun publishState() {
        viewModel.homeLiveData.setValue(
            HomeState.Content(
                momentRubrics = homeRubricRepo.latestRubrics,
                topRubrics = homeRubricRepo.topRubrics,
                mainRubrics = rubricRepo.getAllRubrics(),
                otherApps = useCases.availableAppsUseCase().getAvailableApps(),
            ),
        )
    }

}
