/*
 * TV implementation of ConsentUi. Each show call starts the matching TV dialog activity from the
 * given activity, then runs the interface's default method with the same arguments.
 */
package consent.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.consent2.AppConfiguration
import io.didomi.sdk.TVNoticeDialogActivity
import io.didomi.sdk.TVPreferencesDialogActivity
import kotlinx.coroutines.flow.MutableStateFlow

internal class TvConsentUi : ConsentUi {
    /**
     * Both flows start false; no method here writes them directly.
     */
    override val noticeVisibleState = MutableStateFlow(false)
    override val preferencesVisibleState = MutableStateFlow(false)

    /**
     * Unlike the mobile version there is no visibility check, so each call starts a new activity.
     */
    override fun showPreferences(activity: FragmentActivity, openInTab: Boolean) {
        val applicationContext: Context = activity.applicationContext
        // The OPEN_VENDORS extra carries openInTab to the preferences activity.
        activity.startActivity(
            Intent(
                applicationContext,
                TVPreferencesDialogActivity::class.java
            ).addFlags(0).putExtra("OPEN_VENDORS", openInTab)
        )
        // The flag is set right after the start request, before the activity actually appears.
        super.showPreferences(activity, openInTab)
    }

    override fun showNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        // The application context only names the package for the Intent; the activity starts it,
        // so no new-task flag is needed.
        val applicationContext: Context = activity.applicationContext
        activity.startActivity(Intent(applicationContext, TVNoticeDialogActivity::class.java).addFlags(0))
        super.showNotice(activity, appConfiguration)
    }
}
