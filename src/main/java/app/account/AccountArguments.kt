/*
 * Keeps two flags in a ViewModel so they outlive a configuration change; callers reach them only
 * through the paired getters and setters.
 */
package app.account

import androidx.lifecycle.ViewModel

/**
 * What the account tab keeps across its recreation: whether the settings menu item is shown, and
 * whether the ad screen must reload the edited ad once the edition reports back (null: no edition
 * pending).
 */
class AccountArguments : ViewModel() {
    /**
     * Defaults to true, so a new tab shows the menu item.
     */
    private var menuVisible: Boolean = true
    private var refreshPending: Boolean? = null

    fun isMenuVisible(): Boolean = menuVisible

    fun setMenuVisible(visible: Boolean) {
        menuVisible = visible
    }

    fun isRefreshPending(): Boolean? = refreshPending

    fun setRefreshPending(pending: Boolean?) {
        refreshPending = pending
    }
}
