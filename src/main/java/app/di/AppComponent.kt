/*
 * Wires the app's network-backed loaders together and exposes a rate calculator and a currency
 * repository built from them. Base URL, route service, configuration and data loader are read from
 * the service locator once, at construction. Every loader inside the currency repository block is
 * paired with its own route provider but shares these same values. Only the final SyncManager is
 * kept; the intermediate providers and loaders live only as its constructor arguments.
 */
package app.di

import android.content.Context
import app.di2.AdUseCases
import app.root.ServiceLocator
import app.sync.InsertionGrant as CurrencyRepository
import app.sync.SyncManager
import activitydomains.ActivityDomainLoader
import activitydomains.HttpRouteProvider
import app.network.DataLoader
import app.interstitial.RateCalculator

internal class AppComponent(
    context: Context,
    services: ServiceLocator,
    useCases: AdUseCases
) : AppComponentApi {
    /**
     * Base URL and configuration come from the same configuration object; they are cached here so
     * every route provider below gets identical values.
     */
    private val baseUrl = services.configuration.baseUrl
    private val routeService = services.routeService
    private val configuration = services.configuration
    private val dataLoader : DataLoader = services.dataLoader

    /**
     * Both use cases are requested from useCases exactly once, when the component is created, and
     * handed to the calculator.
     */
    override val rateCalculator =
        RateCalculator(useCases.autoRefresher(), useCases.clearCacheUseCase())

    /**
     * The run block builds each route provider and loader pair in turn, then returns the
     * SyncManager as the block's value, so nothing but that manager outlives construction.
     */
    override val currencyRepository: CurrencyRepository = run {
            val urlRouteProvider = app.route.UrlRouteProvider(
                baseUrl,
                routeService,
                configuration
            )

            val rubricsLoader = app.route.RubricsLoader(
                urlRouteProvider,
                dataLoader
            )

            val routeProvider = app.sync2.DefaultRouteProvider(
                baseUrl,
                routeService,
                configuration
            )

            val classifiedTypesRepository = app.sync2.ClassifiedTypesRepository(
                routeProvider,
                dataLoader
            )

            val routeProviderCountry = app.countries.RemoteRouteProvider(
                baseUrl,
                routeService
            )

            val countryLoader = app.countries.CountryLoader(
                routeProviderCountry,
                dataLoader
            )
            val routeProviderRubrics = app.rubrics.RubricsRouteProvider(baseUrl, routeService)

            val rubricsDataSource = app.rubrics.RubricsDataSource(
                routeProviderRubrics,
                dataLoader
            )

            val translationDownloader =
                app.translations.TranslationDownloader(
                    context,
                    app.translations.UrlRouteProvider(baseUrl, routeService),
                    dataLoader
                )

            val brandsRequest = app.loader.BrandsRequest(
                baseUrl,
                routeService,
                configuration
            )

            val brandsTask = app.loader.BrandsSyncTask(
                brandsRequest,
                dataLoader
            )

            // The activity-domain loader follows the same pattern as the others: a route provider
            // from base URL and route service, then a loader that uses the shared data loader.
            val domainRouteProvider = HttpRouteProvider(baseUrl, routeService)
            val activityDomainLoader = ActivityDomainLoader(
                domainRouteProvider,
                dataLoader
            )
            // Arguments are positional, so their order must match SyncManager's constructor. The
            // currencies asset is opened here, eagerly, so a missing asset makes AssetManager.open
            // throw while the component is being constructed.
            SyncManager(
                configuration,
                rubricsLoader,
                classifiedTypesRepository,
                countryLoader,
                rubricsDataSource,
                translationDownloader,
                brandsTask,
                activityDomainLoader,
                services.requestService,
                context.assets.open("currencies.json")
            )
        }
}
