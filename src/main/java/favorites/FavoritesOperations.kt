/*
 * Turns the callback-based add and remove of favorites into suspending calls. Each call suspends,
 * passes a listener built around its continuation, and is resumed through resumeWithError with the
 * id and error the controller reports.
 */
package favorites

import app.support2.resumeWithError
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun FavoritesController.addFavoriteSuspend(id: Int) = suspendCancellableCoroutine<Int> { continuation ->
    addFavorite(id, continuation.callbackOf())
}

suspend fun FavoritesController.removeFavoriteSuspend(id: Int) = suspendCancellableCoroutine<Int> { continuation ->
    removeFavorite(id, continuation.callbackOf())
}

fun CancellableContinuation<Int>.callbackOf(): FavoritesListener = createCallback(this)

private fun createCallback(continuation: CancellableContinuation<Int>) = object : FavoritesListener {
    override fun onFavoritesLoaded(
        controller: FavoritesController?,
        favorites: MutableList<ModelClassified>?,
        error: Error?,
        xiti: ModelXiti?
    ) {
        // The loaded favorites are dropped, and only the error is passed on, with a null id.
        continuation.resumeWithError(null, error)
    }

    override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) =
        continuation.resumeWithError(id, error)

    override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) =
        continuation.resumeWithError(id, error)

}
