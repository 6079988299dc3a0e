/*
 * Checks staleness by comparing the repository's getTimeout value plus a day-based window to the
 * clock, and resets the repository when stale.
 */
package app.dealer

import app.comparator.cache.CacheRepository

public class CacheExpiryPolicy(
	private val repository: CacheRepository,
	days: Int = 60
) {
	/**
	 * The 24L forces Long arithmetic, since 60 days gives 5,184,000,000 ms, which is beyond Int
	 * range.
	 */
	private val defaultExpirationMillis: Long = days * 24L * 60 * 60 * 1000

	public fun isExpired(): Boolean {
		val now = System.currentTimeMillis()
		val lastUpdated = repository.getTimeout()
		return now > lastUpdated + defaultExpirationMillis
	}

	public fun expireIfStale(): Boolean {
		val expired = isExpired()
		if (expired) {
			repository.reset()
		}
		return expired
	}
}
