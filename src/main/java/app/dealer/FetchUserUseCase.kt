package app.dealer

import app.cache.CacheRepository
import app.classifieds.state.AppError
import app.classifieds.state.ClassifiedsParams

class FetchUserUseCase(private val repository: CacheRepository) {
    /**
     * Declared for Java and Swift callers, who see AppError.Failure from the repository as a
     * checked error.
     */
    @Throws(AppError.Failure::class)
    suspend fun fetchUser(): ClassifiedsParams {
        return repository.getUser()
    }
}
