/*
 * Shows either the app logo or the app name in a view, and picks that name from a translation when
 * one exists, else from the configured app name.
 */
package app.support

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.h2_2

object AppNameViewBinder {

    @JvmStatic
    fun bindLogoOrName(view: View, appName: String) {
        val logoView = view.findViewById<ImageView>(h2_2.c)
        val nameView = view.findViewById<TextView>(h2_2.d)
        val resId = Didomi.getInstance().x()
        // A resource id of 0 means no logo is set, so the image is hidden and the name shown; any
        // other id shows only the logo.
        if (resId == 0) {
            logoView.visibility = View.GONE
            nameView.text = appName
        } else {
            logoView.setImageResource(resId)
            nameView.visibility = View.GONE
        }
    }

    @JvmStatic
    fun resolveAppName(configurationRepository: ConfigManager, languagesHelper: LanguagesHelper): String {
        var name = configurationRepository.getConfig().app.name
        val fromLookup = languagesHelper.translateOrNull(configurationRepository.getConfig().privacy.notice.key)
        // A null or empty translation keeps the configured app name.
        if (!fromLookup.isNullOrEmpty()) {
            name = fromLookup
        }
        return name
    }
}
