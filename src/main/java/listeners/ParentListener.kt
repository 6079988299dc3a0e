/*
 * Adds two tab requests to the account and publish-denied callbacks it extends; onFinished
 * defaults to onBackRequested, which is inherited from one of them.
 */
package listeners

import accounts.AccountControllerCallback
import app.listeners.PublishDeniedFragmentListener

/**
 * The main screen as the screens of its tabs see it: go back, switch to the posting tab, reset the
 * tabs to the one the tab settings name, and the login and session news of the account tab
 * (onSessionEnded). A tab that has finished goes back.
 */
interface ParentListener : AccountControllerCallback, PublishDeniedFragmentListener {
    fun onCreateRequested()
    fun onTabsReset()

    fun onFinished() = onBackRequested()
}
