/*
 * Home screen states: loading, loaded with a ModelHome, or error.
 */
package home

import eu.fenrifen.mbd.backend.models.ModelHome

sealed class HomeState {
    object LoadingState : HomeState()
    class LoadedState(val model: ModelHome) : HomeState()
    class ErrorState(e: Error?) : HomeState()
}
