package app.shipping

import app.shippingmodels.QuotationFormFieldsResponse
import app.shippingmodels.ShippingInfoDto
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import app.shippingdata.QuotationApi

/**
 * Implements ShippingRepository by forwarding every call unchanged to QuotationApi, so results,
 * errors and the thread each completion runs on all come from that service.
 */
class ShippingServiceAdapter(private val shippingDataService: QuotationApi) :
    ShippingRepository {

    override fun loadCarriers(listingId: Int, completion: (Result<CarriersListApiDTO>) -> Unit) {
        shippingDataService.loadCarriers(listingId, completion)
    }

    override fun submitForm(listingId: Int, fields: FormRequestApiDTO, completion: (Result<Int>) -> Unit) {
        shippingDataService.submitForm(listingId, fields, completion)
    }

    override fun loadShippingStatus(listingId: Int, completion: (Result<ShippingInfoDto>) -> Unit) {
        shippingDataService.loadShippingStatus(listingId, completion)
    }

    /**
     * The carrier ids are passed through as given; an empty list or duplicate ids reach the
     * service unfiltered.
     */
    override fun requestQuotation(listingId: Int, carriersList: List<Int>, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit) {
        shippingDataService.requestQuotation(listingId, carriersList, completion)
    }

    override fun loadQuotationOptions(listingId: Int, completion: (Result<QuotationFormFieldsResponse>) -> Unit) {
        shippingDataService.loadQuotationOptions(listingId, completion)
    }

    /**
     * The two option ids are positional, so swapping them changes the request.
     */
    override fun submitQuotationOptions(listingId: Int, option1Id: Int, option2Id: Int, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit) {
         shippingDataService.submitQuotationOptions(listingId, option1Id, option2Id, completion)
    }
}
