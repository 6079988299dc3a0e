// Stand-in for the consent SDK's TV screens (io.didomi.sdk, not served by any registry): an
// activity that shows the consent notice, or the preferences, and closes once they are closed.
package io.didomi.sdk

import android.os.Bundle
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
    override fun showDialog(fragmentManager: FragmentManager) = v_2.e3(fragmentManager)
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
