/*
 * Builds a flat row list for an account menu from the session's currently selected account: a
 * translated heading, one row per address, a second translated heading, then one row per account
 * user. Addresses and users are read fresh from the session store on every access and fall back to
 * an empty list when there is no session, selected account or account.
 */
package app.core

import app.account.AddressPickerViewModel
import app.posting.ui.InsertionInformationAdapter.InsertionRow
import app.codes.FieldCode
import app.root.AppContainer
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class AccountMenuBuilder(addressPicker: AddressPickerViewModel? = null) {
    val addresses: List<ModelAddress>
        get() {
            val selectedAccount = AppContainer.appData().sessionStore().currentSession()?.selectedAccount
            return selectedAccount?.account?.addresses ?: emptyList()
        }

    /**
     * With 2 addresses and 3 users the result holds 7 rows: heading, 2 address rows, second
     * heading, 3 user rows. With no selected account only the two headings remain.
     */
    fun buildMenuItems(): List<InsertionRow> {
        val locationString =
            AppContainer.appData().translations().translate(
                FieldCode.Code77421.code
            )
        // looked up but not shown in the menu
        AppContainer.appData().translations().translate(
            FieldCode.Code4791.code
        )
        val information =
            AppContainer.appData().translations().translate(
                FieldCode.Code5474.code
            )
        val list = mutableListOf<InsertionRow>()
        list.add(
            InsertionRow.TextRow(locationString)
        )

        // This local shadows the property, so the getter runs once here, and the rows follow the
        // account's address order.
        val addresses = addresses.map {
            InsertionRow.AddressRow(it)
        }

        list.addAll(addresses)
        list.add(
            InsertionRow.TextRow(
                information
            )
        )

        val users = getUsers()
            .map { InsertionRow.UserRow(it) }

        list.addAll(users)
        return list
    }

    fun getUsers(): List<ModelUserWrapper> {
        val selectedAccount = AppContainer.appData().sessionStore().currentSession()?.selectedAccount
        return selectedAccount?.account?.accountUsers ?: emptyList()
    }
}
