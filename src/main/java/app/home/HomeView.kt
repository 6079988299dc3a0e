/*
 * Declares one callback that carries the loading source along with the content and the error,
 * either of which may be null.
 */
package app.home

import eu.fenrifen.mbd.backend.models.ModelHome

/** Receives what a [HomeSource] loaded: the home content, or the error. */
interface HomeView {
    fun onHomeLoaded(service: HomeSource, home: ModelHome?, error: Error?)
}
