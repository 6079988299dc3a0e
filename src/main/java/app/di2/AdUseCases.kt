/*
 * Every use case the screens need is a factory method here, and none has a default except
 * insertionOptionsTotal. An implementation decides whether each call builds a new object or
 * returns a shared one. Callers ask for a use case by its method and then call it, and the
 * interface itself holds no state.
 */
package app.di2

import app.dealer.ActivateSignUpUseCase
import app.dealer.AppInfoUseCase
import app.dealer.AutoRefresher
import app.dealer.AvailableAppsUseCase
import app.dealer.CacheExpiryPolicy
import app.dealer.CarriersUseCase
import app.dealer.CheckDealerStatusUseCase
import app.dealer.ClearCacheUseCase
import app.dealer.ClearSessionUseCase
import app.dealer.ContactInfoUseCase
import app.dealer.ContactMessageSender
import app.dealer.CountriesUseCase
import app.dealer.CurrentUserUseCase
import app.dealer.DealerFilterService
import app.dealer.DealerFiltersLoader
import app.dealer.DealerLoader
import app.dealer.DealerSearch
import app.dealer.DealerSearchService
import app.dealer.DealerUseCase
import app.dealer.DeleteAddressUseCase
import app.dealer.DismissNotificationUseCase
import app.dealer.FetchUserUseCase
import app.dealer.GetCarrierQuotationsUseCase
import app.dealer.GetContactUseCase
import app.dealer.GetCountryNameUseCase
import app.dealer.GetMessageDetailsUseCase
import app.dealer.GetNotificationSettingsUseCase
import app.dealer.GetQuotationFormUseCase
import app.dealer.GetUnreadMessageCountUseCase
import app.dealer.ItemRepositoryService
import app.dealer.MarkNotificationUseCase
import app.dealer.MessageActionUseCase
import app.dealer.PhoneCountryChecker
import app.dealer.PresenceCheckUseCase
import app.dealer.RemoveItemUseCase
import app.dealer.ResendEmailUseCase
import app.dealer.SearchCountriesUseCase
import app.dealer.SearchMessagesUseCase
import app.dealer.ShippingInfoUseCase
import app.dealer.ShippingService
import app.dealer.SignUpFieldsUseCase
import app.dealer.SignUpService
import app.dealer.SimpleFormatter
import app.dealer.SubmitQuotationUseCase
import app.dealer.TotalCalculator
import app.dealer.TranslateMessageUseCase
import app.dealer.UserAllowedUseCase
import app.dealer.VersionCheckUseCase
import app.searchdomain.SearchUseCase

/**
 * The use cases of the app, one set built on the repositories (RepositoryContainer); screens
 * reach it through AppContainer.useCases().
 */
interface AdUseCases {
    fun signUpFieldsUseCase(): SignUpFieldsUseCase
    fun signUpService(): SignUpService
    fun resendEmailUseCase(): ResendEmailUseCase
    fun phoneCountryChecker(): PhoneCountryChecker
    fun activateSignUpUseCase(): ActivateSignUpUseCase
    fun dismissNotificationUseCase(): DismissNotificationUseCase
    fun markNotificationUseCase(): MarkNotificationUseCase
    fun getNotificationSettingsUseCase(): GetNotificationSettingsUseCase
    fun searchMessagesUseCase(): SearchMessagesUseCase
    fun getMessageDetailsUseCase(): GetMessageDetailsUseCase
    fun translateMessageUseCase(): TranslateMessageUseCase
    fun messageActionUseCase(): MessageActionUseCase
    fun getUnreadMessageCountUseCase(): GetUnreadMessageCountUseCase
    fun countriesUseCase(): CountriesUseCase
    fun getCountryNameUseCase(): GetCountryNameUseCase
    fun searchCountriesUseCase(): SearchCountriesUseCase
    fun shippingInfoUseCase(): ShippingInfoUseCase
    fun getQuotationFormUseCase(): GetQuotationFormUseCase
    fun shippingService(): ShippingService
    fun carriersUseCase(): CarriersUseCase
    fun getCarrierQuotationsUseCase(): GetCarrierQuotationsUseCase
    fun submitQuotationUseCase(): SubmitQuotationUseCase
    fun contactInfoUseCase(): ContactInfoUseCase
    fun contactMessageSender(): ContactMessageSender
    fun getContactUseCase(): GetContactUseCase
    fun cacheExpiryPolicy(): CacheExpiryPolicy
    fun presenceCheckUseCase(): PresenceCheckUseCase
    fun removeItemUseCase(): RemoveItemUseCase
    fun deleteAddressUseCase(): DeleteAddressUseCase
    fun fetchUserUseCase(): FetchUserUseCase
    fun itemRepositoryService(): ItemRepositoryService
    fun currentUserUseCase(): CurrentUserUseCase
    fun userAllowedUseCase(): UserAllowedUseCase
    fun clearSessionUseCase(): ClearSessionUseCase
    fun versionCheckUseCase(): VersionCheckUseCase
    fun appInfoUseCase(): AppInfoUseCase
    /**
     * dealerFilterService and dealerSearchService are separate from dealerFiltersLoader and
     * dealerSearch. The dealer screen calls in DealerCalls reach only the latter two.
     */
    fun dealerFilterService(): DealerFilterService
    fun dealerUseCase(): DealerUseCase
    fun dealerLoader(): DealerLoader
    /**
     * The dealer screens reach this through listingUseCase() in DealerCalls, whose load forwards
     * to loadFilters with the dealer id and query.
     */
    fun dealerFiltersLoader(): DealerFiltersLoader
    fun dealerSearchService(): DealerSearchService
    fun checkDealerStatusUseCase(): CheckDealerStatusUseCase
    /**
     * This is the DealerSearch that DealerCalls' adUseCase() hands to the dealer screen. Its
     * search takes a dealer id, an optional address id, the query and a scope.
     */
    fun dealerSearch(): DealerSearch
    fun autoRefresher(): AutoRefresher
    fun clearCacheUseCase(): ClearCacheUseCase
    fun availableAppsUseCase(): AvailableAppsUseCase
    /**
     * This is also reachable as insertionOptionsTotal below, which calls this method.
     */
    fun totalCalculator(): TotalCalculator
    /**
     * The property form of totalCalculator(). It is evaluated on every access, so it returns
     * whatever that method returns, new or shared.
     */
    val insertionOptionsTotal: TotalCalculator get() = totalCalculator()
    /**
     * SimpleFormatter is an empty class, so any instance behaves like any other.
     */
    fun simpleFormatter(): SimpleFormatter
    fun searchUseCase(): SearchUseCase
}
