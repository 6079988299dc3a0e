package app.dealer

import app.classifieds.state.ApiResult
import app.shipping.ShippingRepository

/**
 * SubmitQuotationUseCase - Orchestrates quotation submission
 *
 * **Architecture role:**
 * - Delegates to shippingRepository.submitQuotation()
 * - Maps the response to ApiResult, or passes the failure on
 */
class SubmitQuotationUseCase(
    private val shippingRepository: ShippingRepository
) {
    /**
     * Submit quotation form for a shipping request
     */
    fun submit(
        shippingId: Int,
        recaptchaToken: Int,
        expandToken: Int,
        completion: (Result<ApiResult>) -> Unit
    ) {
        // The completion runs exactly once per repository callback: success and failure are
        // exclusive, so the two branches below never both fire.
        shippingRepository.submitQuotation(shippingId, recaptchaToken, expandToken) { result ->
            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked; toModel maps the
                // repository response into the ApiResult handed to the caller.
                val apiResult = result.getOrThrow()
                completion(Result.success(apiResult.toModel()))
            }
            result.exceptionOrNull()?.let { completion(Result.failure(it)) }
        }
    }
}
