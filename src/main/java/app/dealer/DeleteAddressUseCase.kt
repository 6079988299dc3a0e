/*
 * deleteAddress suspends while it passes the address id to the repository's validate call.
 */
package app.dealer

import app.comparator.cache.CacheRepository

public class DeleteAddressUseCase (
	private val repository: CacheRepository
) {

	public suspend fun deleteAddress(addressId: Int) {
		repository.validate(addressId)
	}
}
