/*
 * Keeps one flag, true until applyFirstLaunch overwrites it; isPushNavigation returns its inverse,
 * so a view model that was never told otherwise reports false.
 */
package app.account

import androidx.lifecycle.ViewModel

/**
 * State of the account settings screen that outlives recreation: whether it was opened on the
 * first launch. Opened on the first launch, the screen shows the contact form inside a navigation
 * host; opened later, it pushes the form on its own stack.
 */
class AccountSettingsViewModel : ViewModel() {
    private var firstLaunch = true

    fun applyFirstLaunch(firstLaunch: Boolean) {
        this.firstLaunch = firstLaunch
    }

    fun isPushNavigation(): Boolean = !firstLaunch
}
