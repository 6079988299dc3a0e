/*
 * Declares the container's services as read-only properties, one per service, so that code handed
 * a ServiceLocator can reach any of them without knowing how they are built. Two types come in
 * under import aliases: ContentReader is app.features.FeatureRepository and LocationDataSource is
 * app.regions.RegionCallbacks, so renaming either import changes what those properties are.
 */
package app.root

import db.AccountService
import app.alerts2.AlertListener
import app.appinfo.AppInfoDataService
import app.auth.RequestService
import app.classified.ClassifiedService
import app.comparator.ComparatorRouteProvider
import app.config.AppConfiguration
import app.contact.ContactService
import app.contact.ContactUsService
import app.features.FeatureRepository as ContentReader
import app.network.DataLoader
import search.repository.DealerSearchApi
import events.EventDispatcher
import favorites.FavoritesController
import app.helper2.HelperParameterDataSource
import app.home.HomeSource
import app.location.LocationService
import app.regions.RegionCallbacks as LocationDataSource
import app.message.contract.MessageService
import app.notifications.NotificationHandler
import app.push.NotificationDataService
import app.push.PushRegistrar
import shipping.contract.QuotationApi
import app.remoteconfig.RemoteConfigService
import app.routing.RouteService
import app.search.SearchService
import signup.service.SignUpDataService
import app.network.sync.SyncService
import app.features.FeatureToggles
import app.viewed.ViewedAdsController

/**
 * The services the container builds, one of each, for the parts that are handed the container
 * as their service source (AppComponent, RepositoryProvider).
 */
interface ServiceLocator {
    val configuration: AppConfiguration
    /**
     * The request-building steps described on RouteService, shared by the route providers.
     */
    val routeService: RouteService
    val searchService: SearchService
    val dealerSearchApi: DealerSearchApi
    val signUpDataService: SignUpDataService
    val accountService: AccountService
    val appInfoDataService: AppInfoDataService
    val featureToggles: FeatureToggles
    /**
     * Typed through the import alias, so this is the app.features FeatureRepository, separate from
     * featureToggles above.
     */
    val contentReader: ContentReader
    val messageService: MessageService
    val eventDispatcher: EventDispatcher
    val requestService: RequestService
    val contactService: ContactService
    val locationService: LocationService
    /**
     * Typed through the import alias for app.regions.RegionCallbacks, alongside locationService
     * above.
     */
    val locationDataSource: LocationDataSource
    val quotationApi: QuotationApi
    val comparatorRouteProvider: ComparatorRouteProvider
    val classifiedService: ClassifiedService
    val notificationDataService: NotificationDataService
    val helperParameterDataSource: HelperParameterDataSource
    val alertListener: AlertListener
    val syncService: SyncService
    val viewedAdsController: ViewedAdsController
    val favoritesController: FavoritesController
    val homeSource: HomeSource
    val contactUsService: ContactUsService
    val dataLoader: DataLoader
    val pushRegistrar: PushRegistrar
    val notificationHandler: NotificationHandler
    val remoteConfigService: RemoteConfigService
}
