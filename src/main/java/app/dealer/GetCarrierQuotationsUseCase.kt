package app.dealer

import app.classifieds.state.ApiResult
import app.shipping.ShippingRepository

/**
 * GetCarrierQuotationsUseCase - Orchestrates carrier quotations retrieval
 *
 * **Architecture role:**
 * - Delegates to shippingRepository.getCarrierQuotations()
 * - Maps the response to ApiResult, or passes the failure on
 */
class GetCarrierQuotationsUseCase(
    private val shippingRepository: ShippingRepository
) {
    /**
     * Get carrier quotations for a shipping request
     */
    fun get(shippingId: Int, carriersList: List<Int>, completion: (Result<ApiResult>) -> Unit) {
        // Failure is forwarded with the original exception unchanged, so callers can inspect its
        // type.
        shippingRepository.getCarrierQuotations(shippingId, carriersList) { result ->
            if (result.isSuccess) {
                // Safe to unwrap because isSuccess is checked above; the carriersList order is
                // left to the repository.
                val apiResult = result.getOrThrow()
                completion(Result.success(apiResult.toModel()))
            }
            result.exceptionOrNull()?.let { completion(Result.failure(it)) }
        }
    }
}
