/*
 * Keeps one flag in a ViewModel so it outlives configuration changes: setSearchVisible writes it,
 * isSearchVisible reads it, and it starts false.
 */
package app.alerts3

import androidx.lifecycle.ViewModel

/**
 * State of the favourites/alerts tabs screen that outlives its toolbar: whether the alerts tab's
 * clear (search) action is shown. A rebuilt toolbar reads it back.
 */
class MainTabsViewModel : ViewModel() {

    private var searchVisible = false

    fun setSearchVisible(visible: Boolean) {
        searchVisible = visible
    }

    fun isSearchVisible(): Boolean = searchVisible
}
