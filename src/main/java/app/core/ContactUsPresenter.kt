/*
 * Handles a contact-us screen with itself as listener for the contact service: start fetches
 * contact information and sendMessage submits a service message. Received contact data is saved
 * into the current session, while onError turns a request outcome into Success or Failure for the
 * view.
 */
package app.core

import app.account.CountryViewModel
import app.contact.ContactService
import app.contact.ContactUsListener
import app.root.AppContainer
import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.mbd.backend.models.ModelServiceMessage

class ContactUsPresenter(private var view: CountryViewModel? = null) : ContactUsHandler,
	ContactUsListener {
	override fun start() {
		AppContainer.services().contactService().fetchContactInfos(this)
	}

	fun sendMessage(model: ModelServiceMessage) {
		AppContainer.services().contactService().sendServiceMessage(model, this)
	}

	fun postState(state: ContactUsState) {
		view?.updateState(state)
	}

	override fun onContactUsFailed(
		service: ContactService,
		us: ModelContactUs?,
		e: Error?
	) {
		// The data is stored whenever present, regardless of e, and the view is not updated here.
		if (us != null)
			AppContainer.appData().sessionStore().currentSession()?.modelContactUs = us
	}

	override fun onError(
		service: ContactService,
		e: Error?
	) {
		if (e != null) {
			view?.updateState(ContactUsState.Failure(e))
			return
		}

		// A null error counts as success.
		view?.updateState(ContactUsState.Success)
	}
}
