/*
 * Implementers write only onContactSectionAction; the default onResult converts every ContactState
 * through ContactSectionAction.from before calling it.
 */
package contactsection

import app.callbacks.ContactState
import app.callbacks.ResultListener

/** The screen behind an ad's seller section (MBDContactSectionComponent), told what was tapped. */
interface ContactSectionListener : ResultListener {
    fun onContactSectionAction(action: ContactSectionAction)

    override fun onResult(result: ContactState) = onContactSectionAction(ContactSectionAction.from(result))
}
