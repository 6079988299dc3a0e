/*
 * Builds the rows of a contact-information form from the current session's selected account and
 * from created addresses in an optional SessionStore. Rows come out in a fixed order: an address
 * heading, the address rows, a phone counter row starting at 0, a contacts heading, then one user
 * row per account user. Labels are translated by field code.
 */
package app.classified.draft

import app.adinsertion.SessionStore
import app.posting.ui.InsertionInformationAdapter.InsertionRow
import app.posting.ui.InsertionInformationAdapter.InsertionRow.AddressRow
import app.posting.ui.InsertionInformationAdapter.InsertionRow.CounterRow
import app.posting.ui.InsertionInformationAdapter.InsertionRow.TextRow
import app.posting.ui.InsertionInformationAdapter.InsertionRow.UserRow
import app.root.AppContainer
import app.codes.FieldCode
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class ProfileFormBuilder(private var sessionStore: SessionStore? = null) {

    /**
     * Falls back to an empty list when there is no session, selected account, account or address
     * list, so the form still builds.
     */
    fun sessionAddresses() : List<ModelAddress> {
        return AppContainer.repositories().sessionRepository().currentSession()
            ?.selectedAccount?.account?.addresses
            ?: emptyList()
    }

    fun sessionContacts() : List<ModelUserWrapper> {
        return AppContainer.repositories().sessionRepository().currentSession()
            ?.selectedAccount?.account?.accountUsers
            ?: emptyList()
    }

    fun buildFormItems(): List<InsertionRow> {
        val repository = AppContainer.repositories().translationRepository()
        val rtAddress = repository.translate(FieldCode.Code77421.code)
        val rtPhone = AppContainer.repositories().translationRepository().translate(FieldCode.Code4791.code)
        val rtContacts = AppContainer.repositories().translationRepository().translate(FieldCode.Code5474.code)

        return mutableListOf<InsertionRow>(TextRow(rtAddress)).apply {
            // Session addresses come before created ones. For example, 2 session addresses and 1
            // created address give 3 address rows. With no store or no selection, only the session
            // addresses are listed.
            addAll(sessionAddresses().plus(sessionStore?.addressSelection?.createdAddresses ?: emptyList())
                .map { address -> AddressRow(address) })
            add(CounterRow(rtPhone, 0))
            add(TextRow(rtContacts))
            addAll(sessionContacts().map { user -> UserRow(user) })
        }
    }
}
