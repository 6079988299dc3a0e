/*
 * Declares the three calls the account tab must implement and gives each a second name whose
 * default body only forwards to it. An implementer writes addFragment, showFragment and
 * onLogoutDone once, and both names then behave the same.
 */
package listeners

import app.navigation.BaseScreenFragment

/**
 * The account tab as the screens it hosts see it (the account settings): push a screen on its
 * stack, show one inside a navigation host, and hear that the user logged out. The settings screen
 * calls these as navigateTo, showInsideNavHost and onLoggedOut.
 */
interface ScreenListener {
    fun addFragment(screen: BaseScreenFragment, tag: String?)
    fun showFragment(screen: BaseScreenFragment, tag: String?)
    fun onLogoutDone()

    fun navigateTo(screen: BaseScreenFragment, tag: String?) = addFragment(screen, tag)
    fun showInsideNavHost(screen: BaseScreenFragment, tag: String?) = showFragment(screen, tag)
    fun onLoggedOut() = onLogoutDone()
}
