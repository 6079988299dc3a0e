package app.dealer

import app.cache.CacheRepository

public class RemoveItemUseCase (
	private val repository: CacheRepository
) {

	/**
	 * Suspends until the repository has deleted the cached item.
	 */
	public suspend fun removeItem(itemId: Int) {
		repository.deleteItem(itemId)
	}
}
