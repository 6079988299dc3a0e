/*
 * Each setter writes the given listener into a field of the screen, and passing null clears it.
 * The settings variant forwards to bindSelectionFragment and, having an expression body, returns
 * whatever that call returns.
 */
package app.account

import ad.view.AdDetailFragment
import ad.view.AdFragment
import app.forgot.ForgotFragment
import app.presenter.ForgotPasswordListener
import listeners.MyAdListener
import selection.search.SelectionFragment

// The listeners the account tab hands back to the screens it finds again after a recreation, in
// the setter form it calls them by.

fun AdFragment.setMyAdListener(listener: MyAdListener?) {
    myAdListener = listener
}

fun AdDetailFragment.setMyAdListener(listener: MyAdListener?) {
    myAdListener = listener
}

/**
 * The explicit this is needed because the parameter has the same name as the field.
 */
fun ForgotFragment.setListener(listener: ForgotPasswordListener?) {
    this.listener = listener
}

/** The currency selection screen reports to the settings screen again. */
fun AccountSettingsFragment.setSelectionFragment(selectionFragment: SelectionFragment) =
    bindSelectionFragment(selectionFragment)
