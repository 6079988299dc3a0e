/*
 * Suspends the caller until the progress source's awaitCompletion returns.
 */
package app.dealer

import app.progress.ProgressSource

public class ClearCacheUseCase (
	private val repositoryImpl: ProgressSource
) {

	public suspend fun clearCache() {
		repositoryImpl.awaitCompletion()
	}
}
