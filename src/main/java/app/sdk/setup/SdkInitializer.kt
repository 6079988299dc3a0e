package app.sdk.setup

import android.content.Context
import app.consent.inject.ApiEventsModule
import app.consent.inject.AndroidModule
import app.consent.inject.ConfigurationModule
import app.consent.inject.ConsentModule
import app.consent.inject.EventsModule
import app.consent.inject.HelperModule
import app.consent.inject.ParametersModule
import app.consent.inject.TcfModule
import app.bus.EventsRepository
import io.didomi.sdk.o0_2
import storage.OrganizationUserRepository

/**
 * Single entry point for [DidomiInjector] initialisation.
 *
 * Call [initialize] before any call-site touches [getComponent].
 */
object SdkInitializer {
    /**
     * Stays unset until initialize runs, so getComponent throws before that.
     */
    private lateinit var component: DidomiInjector

    /**
     * The four optional modules are never assigned in this object, so they stay null unless set
     * elsewhere, and the builder then falls back to its own defaults.
     */
    private var cacheModule: ConfigurationModule? = null

    private var storageModule: ConsentModule? = null

    private var networkModule: HelperModule? = null

    private var loggingModule: TcfModule? = null

    /**
     * Build and store the [DidomiInjector].
     *
     * @param context Context passed to the context module.
     * @param eventsRepository App-provided [EventsRepository].
     * @param organizationUserRepository App-provided [OrganizationUserRepository].
     * @param parameters Initialisation parameters.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        eventsRepository: EventsRepository,
        organizationUserRepository: OrganizationUserRepository,
        parameters: o0_2,
    ) {
        // The four required modules are always supplied, and each wraps one initialize argument.
        val builder =
            DidomiComponent
                .builder()
                .setAppModule(ApiEventsModule(organizationUserRepository))
                .setContextModule(AndroidModule(context))
                .setUserModule(EventsModule(eventsRepository))
                .setStorageModule(ParametersModule(parameters))

        // Optional modules, applied only when set
        cacheModule?.let { builder.setConsentModule(it) }
        // Each optional module is applied only when non-null, so null leaves the builder
        // untouched.
        storageModule?.let { builder.setEventModule(it) }
        networkModule?.let { builder.setNetworkModule(it) }
        loggingModule?.let { builder.setVendorModule(it) }

        // A second call builds a new component and replaces the stored one, so earlier holders
        // keep the old instance.
        component = builder.build()
    }

    // ---- Accessor ---------------------------------------------------------

    /**
     * Return the initialised [DidomiInjector].
     * Throws [UninitializedPropertyAccessException] if [initialize] was not
     * called before this point.
     */
    @JvmStatic
    fun getComponent(): DidomiInjector = component
}
