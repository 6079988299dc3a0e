/*
 * Opens the consent notice and preferences as fragments on the activity's support fragment
 * manager, then calls the interface defaults to set the matching flag. Each show returns early
 * while its flag is already true, so repeated calls add no second fragment. Hiding is inherited,
 * and resetting a flag lets the next show open again.
 */
package consent.ui

import androidx.fragment.app.FragmentActivity
import app.consent2.AppConfiguration
import io.didomi.sdk.a2_2
import io.didomi.sdk.l_2
import io.didomi.sdk.v_2
import kotlinx.coroutines.flow.MutableStateFlow

internal class MobileConsentUi : ConsentUi {
    override val noticeVisibleState = MutableStateFlow(false)
    override val preferencesVisibleState = MutableStateFlow(false)

    override fun showPreferences(activity: FragmentActivity, openInTab: Boolean) {
        if (isPreferencesVisible()) {
            return
        }
        a2_2.D.a(activity.supportFragmentManager, openInTab)
        super.showPreferences(activity, openInTab)
    }

    override fun showNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        if (isNoticeVisible()) {
            return
        }
        // Only the exact string "bottom" picks the first call; any other position value takes the
        // second.
        if (appConfiguration.notice.position == "bottom") {
            l_2.k3(activity.supportFragmentManager)
        } else {
            v_2.e3(activity.supportFragmentManager)
        }
        super.showNotice(activity, appConfiguration)
    }
}
