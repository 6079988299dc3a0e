/*
 * Loads ClassifiedsParams from the cache repository. The @Throws annotation declares
 * AppError.Failure to Java callers.
 */
package app.dealer

import app.comparator.cache.CacheRepository
import app.classifieds.state.AdRequestError as AppError
import app.classifieds.state.ClassifiedsParams

class FetchUserUseCase(private val repository: CacheRepository) {
    @Throws(AppError.Failure::class)
    suspend fun fetchUser(): ClassifiedsParams {
        return repository.load()
    }
}
