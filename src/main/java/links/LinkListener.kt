/*
 * Two closing callbacks; the Dismissable dismiss is sent to the close one, not to the back one.
 */
package links

import app.dialogs.Dismissable

/**
 * The screen behind an info screen: the info screen is closed (its close button or back) through
 * these.
 */
interface LinkListener : Dismissable {
    fun onBackRequested()

    fun onCloseRequested()

    override fun dismiss() = onCloseRequested()
}
