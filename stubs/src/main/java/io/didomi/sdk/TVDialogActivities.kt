// Stand-in for the consent SDK's TV screens (io.didomi.sdk, not served by any registry): an
// activity that shows the consent notice, or the preferences, and closes once they are closed.
// The TV notice shows the app's about model (app.about.AboutViewModel): the app's link, its QR
// code, accept, and the preferences.
package io.didomi.sdk

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.about.AboutViewModel
import theme.ViewModelFactory
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class TVDialogActivity : FragmentActivity() {

    protected abstract fun showDialog(fragmentManager: FragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is DialogFragment && fm.fragments.none { it is DialogFragment && it !== f }) finish()
            }
        }, false)
        if (savedInstanceState == null) showDialog(supportFragmentManager)
    }
}

class TVNoticeDialogActivity : TVDialogActivity() {
    override fun showDialog(fragmentManager: FragmentManager) =
        TVNoticeDialog().show(fragmentManager, NoticeDialog.FRAGMENT_TAG)
}

/** The TV notice: the about model's link description and QR code, accept, and the TV preferences. */
class TVNoticeDialog : DialogFragment() {

    private val model: AboutViewModel by lazy {
        val didomi = Didomi.getInstance()
        ViewModelFactory.forPurposeModel(didomi.configurationRepository, didomi.eventsRepository,
            didomi.languagesHelper, didomi.resourcesHelper, didomi.uiStateRepository).get(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = NoticeViews.column(context)
        column.addView(NoticeViews.text(context, model.getExternalLinkDescription()))
        val size = (160 * context.resources.displayMetrics.density).toInt()
        column.addView(ImageView(context).apply { tag = TAG_QR_CODE; setImageBitmap(model.getQrCode(size)) })
        column.addView(NoticeViews.button(context, "Agree and close", NoticeDialog.TAG_AGREE) {
            model.acceptConsent()
            Didomi.getInstance().setUserAgreeToAll()
            dismissAllowingStateLoss()
        })
        column.addView(NoticeViews.button(context, "Learn more", NoticeDialog.TAG_LEARN_MORE) {
            model.openCookiePreferences()
            startActivity(Intent(context, TVPreferencesDialogActivity::class.java))
        })
        return NoticeViews.scroll(context, column)
    }

    companion object {
        const val TAG_QR_CODE = "tv_notice_qr_code"
    }
}

class TVPreferencesDialogActivity : TVDialogActivity() {
    /** Set by the SDK's component (p3_2). */
    var model: consent.purposes.PurposeSettingsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Didomi.getInstance().component().injectTvPreferencesDialog(this)
        super.onCreate(savedInstanceState)
    }

    override fun showDialog(fragmentManager: FragmentManager) =
        a2_2.D.a(fragmentManager, intent.getBooleanExtra("OPEN_VENDORS", false))
}
