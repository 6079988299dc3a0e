/*
 * Holds one contact in a ViewModel, which outlives configuration changes, so the fragment's
 * rebuilt view can read it back.
 */
package app.publishdenied

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelContact

/**
 * Keeps the account manager the publish-denied screen offers to call, so the contact row still
 * shows when the screen's view is rebuilt (the fragment's own field is then empty).
 */
class PublishDeniedViewModel : ViewModel() {

    private var contact: ModelContact? = null

    /**
     * Accepts null, which clears the contact so that no row is shown.
     */
    fun updateContact(contact: ModelContact?) {
        this.contact = contact
    }

    fun currentContact(): ModelContact? = contact
}
