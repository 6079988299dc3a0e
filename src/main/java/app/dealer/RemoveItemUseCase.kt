/*
 * removeItem suspends while it passes the item id to the repository's checkStatus.
 */
package app.dealer

import app.comparator.cache.CacheRepository

public class RemoveItemUseCase (
	private val repository: CacheRepository
) {

	public suspend fun removeItem(itemId: Int) {
		repository.checkStatus(itemId)
	}
}
