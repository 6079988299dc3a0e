/*
 * isPresent answers with the repository's isRetryable result for the given item id.
 */
package app.dealer

import app.comparator.cache.CacheRepository

public class PresenceCheckUseCase(
	private val repository: CacheRepository
) {
	public fun isPresent(itemId: Int): Boolean {
		return repository.isRetryable(itemId)
	}
}
