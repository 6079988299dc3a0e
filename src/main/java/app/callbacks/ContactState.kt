/*
 * Contact states: the singletons Idle and Empty, Flagged, and Loaded, carrying a user and active
 * flag.
 */
package app.callbacks

import eu.fenrifen.core.models.ModelUserWrapper

sealed class ContactState {

    object Idle : ContactState()

    object Empty : ContactState()

    class Flagged(isFlagged: Boolean) : ContactState()

    class Loaded(val user: ModelUserWrapper, val isActive: Boolean) : ContactState()
}
