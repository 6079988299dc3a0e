/*
 * Loads carriers for an id and turns each one that has a transportId into a selectable carrier
 * item. It then puts a translated header first and a translated note, carrying the carrier count,
 * second.
 */
package app.dealer

import app.classifieds.state.CarrierItem
import app.codes.FieldCode
import app.repos.AppComponent
import app.shipping.ShippingRepository

public class CarriersUseCase (
	private val shippingRepository: ShippingRepository
) {

	public fun fetchCarriers(repos: AppComponent, id: Int, completion: (Result<List<CarrierItem>>) -> Unit) {
		shippingRepository.loadCarriers(id) { result ->
			result.onSuccess { model ->
				model.carriers?.let { carrierDto ->
					val carriers = carrierDto.mapNotNull { carrier ->
						carrier.transportId
							?.let { transportId ->
								CarrierItem.Carrier(
									carrier.description ?: "",
									transportId,
									true
								)
							}

					}.toMutableList<CarrierItem>()
					carriers.add(0, CarrierItem.Header(repos.vendors.translate(FieldCode.Code30238.code)))
					// At this point size counts the header plus the carriers, so three carriers
					// give the note a count of 3.
					carriers.add(1, CarrierItem.Note(repos.vendors.translate(FieldCode.Code71583.code), carriers.size - 1))
					completion(
						Result.success(
							carriers
						)
					)
				} ?: run {
					// A success whose carriers list is null is reported as UnknownError.
					completion(
						Result.failure(UnknownError())
					)
				}
			}

			result.exceptionOrNull()?.let { error ->
				completion(
					Result.failure(error)
				)
			}
		}
	}
}
