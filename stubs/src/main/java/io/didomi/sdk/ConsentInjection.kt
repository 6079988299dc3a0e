// Stand-in for the consent SDK's member injectors (io.didomi.sdk, not served by any registry): the
// SDK's component (app.sdk.setup.DidomiComponent) hands each screen, and the SDK's entry point, the
// services it built through these setters. One object per target, under the short names the
// component calls; j5_2 is the SDK's user status repository, k5_2 its factory.
package io.didomi.sdk

import android.content.SharedPreferences
import app.consent.tcf.ConsentStringWriter
import app.consent2.ConfigManager
import app.location.CountryCodeResolver
import app.network.ConnectivityReceiver
import app.network.HttpRequestHelper
import app.network.RemoteFileCache
import app.storage.StorageHelper
import app.support.UserChoicesInfoProvider
import app.sync3.UserStatusSyncer
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import consent.purposes.PreferencesViewModel
import consent.purposes.PurposeSettingsViewModel
import consent.ui.ConsentUi
import consent.ui.UiStateRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import javax.inject.Provider
import storage.LocalStorage

/** The entry point's services. */
object p0_2 {
    @JvmStatic fun a(didomi: Didomi, value: ApiEventsRepository) { didomi.apiEventsRepository = value }
    @JvmStatic fun b(didomi: Didomi, value: ConfigManager) { didomi.configurationRepository = value }
    @JvmStatic fun c(didomi: Didomi, value: ConnectivityReceiver) { didomi.connectivityHelper = value }
    @JvmStatic fun d(didomi: Didomi, value: ConsentRepository) { didomi.consentRepository = value }
    @JvmStatic fun e(didomi: Didomi, value: ContextHelper) { didomi.contextHelper = value }
    @JvmStatic fun f(didomi: Didomi, value: CountryCodeResolver) { didomi.countryHelper = value }
    @JvmStatic fun g(didomi: Didomi, value: ConsentConfigHolder) { didomi.parameters = value }
    @JvmStatic fun h(didomi: Didomi, value: HttpRequestHelper) { didomi.httpRequestHelper = value }
    @JvmStatic fun i(didomi: Didomi, value: StorageHelper) { didomi.storageHelper = value }
    @JvmStatic fun j(didomi: Didomi, value: LanguagesHelper) { didomi.languagesHelper = value }
    @JvmStatic fun k(didomi: Didomi, value: RemoteFileCache) { didomi.remoteFilesHelper = value }
    @JvmStatic fun l(didomi: Didomi, value: ResourcesHelper) { didomi.resourcesHelper = value }
    @JvmStatic fun m(didomi: Didomi, value: SharedPreferences) { didomi.sharedPreferences = value }
    /** The sync with the consent provider's server: none when the configuration turns it off. */
    @JvmStatic fun n(didomi: Didomi, value: UserStatusSyncer?) { didomi.syncRepository = value }
    @JvmStatic fun o(didomi: Didomi, value: ConsentStringWriter) { didomi.tcfRepository = value }
    @JvmStatic fun p(didomi: Didomi, value: ConsentUi) { didomi.uiProvider = value }
    @JvmStatic fun q(didomi: Didomi, value: UiStateRepository) { didomi.uiStateRepository = value }
    @JvmStatic fun r(didomi: Didomi, value: UserChoicesInfoProvider) { didomi.userChoicesInfoProvider = value }
    @JvmStatic fun s(didomi: Didomi, value: LocalStorage) { didomi.userRepository = value }
    @JvmStatic fun t(didomi: Didomi, value: j5_2) { didomi.userStatusRepository = value }
    @JvmStatic fun u(didomi: Didomi, value: VendorRepository) { didomi.vendorRepository = value }
}

/** The notice's model. */
object d1_2 {
    @JvmStatic fun a(notice: c1_2, model: PreferencesViewModel) { notice.model = model }
}

/** The consent dialog's model. */
object j1_2 {
    @JvmStatic fun a(dialog: i1_2, model: PreferencesViewModel) { dialog.model = model }
}

/** The preferences dialog's model. */
object b2_2 {
    @JvmStatic fun a(dialog: a2_2, model: PreferencesViewModel) { dialog.model = model }
}

/** The vendors screen's model. */
object s2_2 {
    @JvmStatic fun a(screen: r2_2, model: PurposeSettingsViewModel) { screen.model = model }
}

/** The TV preferences activity's model. */
object p3_2 {
    @JvmStatic fun a(activity: TVPreferencesDialogActivity, model: PurposeSettingsViewModel) { activity.model = model }
}

/** The preferences screen's model. */
object s3_2 {
    @JvmStatic fun a(screen: r3_2, model: PurposeSettingsViewModel) { screen.model = model }
}

/** The purpose dialog's model. */
object d4_2 {
    @JvmStatic fun a(dialog: c4_2, model: PurposeSettingsViewModel) { dialog.model = model }
}

/** The purposes screen's model. */
object j4_2 {
    @JvmStatic fun a(screen: i4_2, model: PurposeSettingsViewModel) { screen.model = model }
}

/** The SDK's user status: the saved choice (consent repository), the user store and the vendors it is computed from. */
class j5_2(
    val consentRepository: ConsentRepository,
    val userRepository: LocalStorage,
    val vendorRepository: VendorRepository,
)

/** The factory of [j5_2]: a new one from the three providers on each get(). */
class k5_2 private constructor(
    private val consentRepository: Provider<ConsentRepository>,
    private val userRepository: Provider<LocalStorage>,
    private val vendorRepository: Provider<VendorRepository>,
) : Provider<j5_2> {
    override fun get(): j5_2 = j5_2(consentRepository.get(), userRepository.get(), vendorRepository.get())

    companion object {
        @JvmStatic
        fun a(
            consentRepository: Provider<ConsentRepository>,
            userRepository: Provider<LocalStorage>,
            vendorRepository: Provider<VendorRepository>,
        ): k5_2 = k5_2(consentRepository, userRepository, vendorRepository)
    }
}
