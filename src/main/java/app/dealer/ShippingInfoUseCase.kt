/*
 * Loads shipping info for an id and converts the model with toCarrierList; on failure the
 * repository's error reaches the completion unchanged.
 */
package app.dealer

import app.classifieds.state.CarrierList
import app.shipping.ShippingRepository

public class ShippingInfoUseCase (
	private val shippingRepository: ShippingRepository
) {

	public fun fetchShippingInfo(id: Int, completion: (Result<CarrierList>) -> Unit) {
		shippingRepository.loadShippingInfo(id) { result ->
			result.onSuccess { model ->
				completion(
					Result.success(
						model.toCarrierList()
					)
				)
			}

			result.exceptionOrNull()?.let { error ->
				completion(
					Result.failure(error)
				)
			}
		}
	}
}
