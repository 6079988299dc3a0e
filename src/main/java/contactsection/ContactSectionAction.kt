/*
 * Turns the seller section's generic ContactState results into typed taps, so screens switch on
 * ContactSectionAction instead of reading state names.
 */
package contactsection

import app.callbacks.ContactState
import eu.fenrifen.core.models.ModelUserWrapper

/**
 * What was tapped on the seller section of an ad: a contact (to call them, or to write), the
 * seller's page, the follow button or its info icon.
 */
sealed class ContactSectionAction {
    /**
     * isCall carries the Loaded state's isActive flag.
     */
    class ContactClick(val contact: ModelUserWrapper, val isCall: Boolean) : ContactSectionAction()
    object DealerClick : ContactSectionAction()
    object FollowClick : ContactSectionAction()
    object InfoClick : ContactSectionAction()

    companion object {
        /**
         * The seller section component reports its taps as [ContactState]s: a contact (Loaded),
         * the seller's page (Idle), the follow button (Flagged) and its info icon (Empty).
         */
        fun from(state: ContactState): ContactSectionAction = when (state) {
            is ContactState.Loaded -> ContactClick(state.user, state.isActive)
            is ContactState.Flagged -> FollowClick
            // The when is an expression with no else, so adding a ContactState subtype stops
            // compiling here until it gets a mapping.
            ContactState.Empty -> InfoClick
            ContactState.Idle -> DealerClick
        }
    }
}
