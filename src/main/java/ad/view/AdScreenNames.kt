package ad.view

import accounts.AuthServiceImpl
import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationCenter2
import java.util.BitSet

/*
 * The names the ad screens reach the navigation, login and notification pieces by; each one is
 * the project's own member under another name.
 */

/** The navigation host the screen sits in (held weakly by the screen). */
val BaseScreenFragment.parentPane: NavigationHostFragment? get() = navigationHost

/** The screen's toolbar flags (bit 1: no top margin). */
val BaseScreenFragment.toolbarOptions: BitSet get() = flags

/** The frame the host shows its toolbar in. */
val NavigationHostFragment.toolbarContainer: FrameLayout get() = navToolbarContainer

/** The one notification center of the program. */
val NotificationCenter.Companion.shared: NotificationCenter2 get() = getDefault()

/** Runs [onLoggedIn] once the user is logged in, asking for the login first when needed. */
fun AuthServiceImpl.requireLogin(fragmentManager: FragmentManager, activity: Activity, onLoggedIn: () -> Unit) =
    login(fragmentManager, activity, null, onLoggedIn)

/** The ad screen's scroll view, under the name the screen reads it by. */
val app.binding.AdviewContainerBinding.scrollContainer: androidx.core.widget.NestedScrollView get() = scrollView
