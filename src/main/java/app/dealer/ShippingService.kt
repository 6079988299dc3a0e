package app.dealer

import app.forms.SelectParameter
import app.parameter.FieldValue
import app.shipping.ShippingRepository
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO

/**
 * Collects the shipping form [values] and submits them to the backend via
 * [ShippingRepository].
 *
 * Only fields whose [SelectParameter.name] and value are both non-null are included.
 */
class ShippingService(private val shippingRepository: ShippingRepository) {
    fun submitShipping(
        id: Int,
        values: LinkedHashMap<SelectParameter, FieldValue>,
        completion: (Result<Int>) -> Unit,
    ) {
        val paramMap = mutableMapOf<String, Any>()
        for ((field, value) in values) {
            // Either null skips the pair; a later field with the same name overwrites an earlier
            // one, following the map's insertion order.
            paramMap[field.getName() ?: continue] = value.toRawString() ?: continue
        }

        shippingRepository.submit(id, FormRequestApiDTO(paramMap)) { res ->
            res.onSuccess {
                completion(Result.success(it))
            }
            res.onFailure {
                completion(Result.failure(it))
            }
        }
    }
}
