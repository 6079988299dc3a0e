/*
 * Models consent notice and preferences visibility as two mutable boolean state flows that
 * implementers supply. The default show and hide methods only flip those flags, and the observe
 * and is methods read them back. Implementations that actually display a screen call these
 * defaults afterwards to record it.
 */
package consent.ui

import androidx.fragment.app.FragmentActivity
import app.consent2.AppConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface ConsentUi {
    val noticeVisibleState: MutableStateFlow<Boolean>
    val preferencesVisibleState: MutableStateFlow<Boolean>

    /**
     * The mutable flow is returned typed as a read-only StateFlow.
     */
    fun observeNoticeVisible(): StateFlow<Boolean> = noticeVisibleState
    fun observePreferencesVisible(): StateFlow<Boolean> = preferencesVisibleState

    fun isNoticeVisible(): Boolean {
        return noticeVisibleState.value
    }

    fun isPreferencesVisible(): Boolean {
        return preferencesVisibleState.value
    }

    // Default implementations only record that the UI is now shown
    fun showPreferences(activity: FragmentActivity, openInTab: Boolean) {
        preferencesVisibleState.value = true
    }

    fun showNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        noticeVisibleState.value = true
    }

    fun hideNotice() {
        noticeVisibleState.value = false
    }

    fun hidePreferences() {
        preferencesVisibleState.value = false
    }
}
