/*
 * Runs the shipping-quotation network calls and turns each raw reply into a Result for the
 * caller's completion. Each method follows the same path: it asks the route provider for a ready,
 * authorized Request, runs it through ApiClient.execute with the shared data loader and the
 * expected DTO class, then maps the reply. A call succeeds only when the decoded response is
 * non-null and the error is null. Otherwise the completion gets a failure; the fallback error used
 * when none was reported differs between methods.
 */
package shipping.quotation

import app.support2.Defaults
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SubmitQuotationFormResponseApiDTO
import shipping.contract.QuotationApi
import shipping.contract.QuotationRoutes
import app.network.ApiClient
import app.network.DataLoader

/**
 * Holds no state of its own beyond the route provider and data loader, so one instance can issue
 * any number of requests.
 */
internal class QuotationApiClient(
    private val routeProvider: QuotationRoutes,
    private val dataLoader: DataLoader
) : QuotationApi {
    /**
     * Loads the carrier choices for quotation id. A response that arrives together with an error
     * still counts as a failure, and a null response with no error fails with
     * Defaults.defaultError.
     */
    override fun fetchCarriers(
        id: Int,
        completion: Completion<CarriersListApiDTO?>
    ) {
        val request = routeProvider.quotationChoiceRequest(id)
        ApiClient.execute(
            dataLoader,
            request,
            CarriersListApiDTO::class.java
        ) { response: CarriersListApiDTO?, error: Error? ->
            if (response != null && error == null) completion(
                Result.success(
                    response
                )
            ) else completion(
                Result.failure(
                    error ?: Defaults.defaultError
                )
            )
        }
    }

    /**
     * Posts the filled form and reports only the new id from the reply. Success needs a non-null
     * response.id as well as a null error. A failure always carries a new Throwable built from the
     * error, so when no error was reported that Throwable has no cause.
     */
    override fun submitQuotationForm(
        id: Int,
        fields: FormRequestApiDTO,
        completion: Completion<Int?>
    ) {
        val request = routeProvider.submitFormRequest(id, fields)
        ApiClient.execute(
            dataLoader,
            request, SubmitQuotationFormResponseApiDTO::class.java
        ) { response: SubmitQuotationFormResponseApiDTO?, error: Error? ->
            if (response?.id != null && error == null) completion(
                Result.success(
                    response.id
                )
            ) else completion(
                Result.failure(Throwable(error))
            )
        }
    }

    /**
     * Same mapping as fetchCarriers, but against the carriers route rather than the quotation
     * choice route.
     */
    override fun fetchShippingCarriers(
        id: Int,
        completion: Completion<ShippingCarriersApiDTO?>
    ) {
        val request = routeProvider.carriersRequest(id)
        ApiClient.execute(
            dataLoader,
            request,
            ShippingCarriersApiDTO::class.java
        ) { response: ShippingCarriersApiDTO?, error: Error? ->
            if (response != null && error == null) completion(
                Result.success(
                    response
                )
            ) else completion(
                Result.failure(
                    error ?: Defaults.defaultError
                )
            )
        }
    }

    /**
     * Sends the chosen carrier ids. When neither a response nor an error arrives, the failure is a
     * fresh UnknownError instead of Defaults.defaultError.
     */
    override fun submitQuotationSelection(
        quotationId: Int,
        carriersList: List<Int>,
        completion: Completion<SubmitQuotationResponseApiDTO?>
    ) {
        val request = routeProvider.submitSelectionRequest(quotationId, carriersList)
        ApiClient.execute(
            dataLoader,
            request, SubmitQuotationResponseApiDTO::class.java
        ) { response: SubmitQuotationResponseApiDTO?, error: Error? ->
            if (response != null && error == null) completion(
                Result.success(
                    response
                )
            ) else completion(
                Result.failure(
                    error ?: UnknownError()
                )
            )
        }
    }

    /**
     * Fetches the quotation form that submitQuotationForm later posts back to. Its failure
     * fallback is Defaults.defaultError.
     */
    override fun fetchQuotationForm(
        id: Int,
        completion: Completion<QuotationFormApiDTO?>
    ) {
        val request = routeProvider.quotationFormRequest(id)
        ApiClient.execute(
            dataLoader,
            request,
            QuotationFormApiDTO::class.java
        ) { response: QuotationFormApiDTO?, error: Error? ->
            if (response != null && error == null) completion(
                Result.success(
                    response
                )
            ) else completion(
                Result.failure(
                    error ?: Defaults.defaultError
                )
            )
        }
    }

    /**
     * Closes the quotation for the given account and user. Like submitQuotationSelection, it
     * decodes a SubmitQuotationResponseApiDTO and falls back to UnknownError.
     */
    override fun finishQuotation(
        quotationId: Int,
        withAccountId: Int,
        withUserId: Int,
        completion: Completion<SubmitQuotationResponseApiDTO?>
    ) {
        val request = routeProvider.finishQuotationRequest(
            quotationId, withAccountId, withUserId
        )
        ApiClient.execute(
            dataLoader,
            request, SubmitQuotationResponseApiDTO::class.java
        ) { response: SubmitQuotationResponseApiDTO?, error: Error? ->
            if (response != null && error == null) completion(
                Result.success(
                    response
                )
            ) else completion(
                Result.failure(
                    error ?: UnknownError()
                )
            )
        }
    }
}
