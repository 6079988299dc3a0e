/*
 * Wires the consent storage chain on first use: a ConsentLocalStore built from AppRegistry
 * services feeds one PaymentRepository, which the four public use cases share as their data
 * source.
 */
package app.di3

import app.payment3.ConsentDataRepository
import app.payment3.PaymentRepository
import app.payments.usecase.GetConfigUseCase
import app.payments.usecase.GetPageUseCase
import app.payments.usecase.ProcessPaymentUseCase
import app.payments.usecase.ValidatePaymentUseCase
import app.repos.AppRegistry
import payments.remote.ConsentLocalStore

object ServiceLocator {

    /**
     * The lazy delegate builds the store once, on the first read of any dependent property, so
     * AppRegistry services must be ready by then.
     */
    private val consentLocalStore: ConsentLocalStore by lazy {
        val registry = AppRegistry
        ConsentLocalStore(
            registry.services.storage(),
            registry.services.serializer(),
            registry.services.configuration().storeOptions()
        )
    }

    /**
     * One repository instance backs all four use cases, so they see the same state.
     */
    private val consentDataRepository: ConsentDataRepository by lazy {
        PaymentRepository(
            consentLocalStore
        )
    }

    val consentService: ProcessPaymentUseCase by lazy {
        ProcessPaymentUseCase(consentDataRepository)
    }

    val vendorService: GetConfigUseCase by lazy {
        GetConfigUseCase(consentDataRepository)
    }

    val eventService: GetPageUseCase by lazy {
        GetPageUseCase(consentDataRepository)
    }

    val purposeService: ValidatePaymentUseCase by lazy {
        ValidatePaymentUseCase(consentDataRepository)
    }
}
