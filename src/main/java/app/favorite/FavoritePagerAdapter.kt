/*
 * Supplies a two-page pager, with favorites at position 0 and alerts at every other position, each
 * titled from translations. getItem reuses a fragment already at the same index in the fragment
 * manager before creating a new one. attachListeners walks from the activity's tagged favorites
 * SplitFragment, through its navigation host, to MainTabsFragment. It then hands both listeners
 * back to the child pages it finds there.
 */
package app.favorite

import listeners.FavoriteAdListener
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.alerts3.AlertsFragment
import app.alerts3.AlertFragmentControllerListener
import app.alerts3.FavoritesFragment
import app.alerts3.MainTabsFragment
import app.codes.FieldCode
import app.navigation.MasterPane
import app.navigation.NavigationHostFragment
import app.navigation.SplitFragment
import app.root.AppContainer
import ui.helpers.findFragmentByTag

class FavoritePagerAdapter(
    context: Context, private val fragmentManager: FragmentManager,
    private val listener: AlertFragmentControllerListener,
    private val favoriteAdListener: FavoriteAdListener
) : FragmentPagerAdapter(fragmentManager), MasterPane {

    override fun onPaneShown() {
    }

    override fun onPaneHidden() {
    }

    override fun getCount(): Int {
        // Must stay in step with getPageTitle and getItem, which treat 0 as favorites and any
        // other position as alerts.
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence =
        if (position == 0) AppContainer.repositories().translations().translate(FieldCode.Code1130.code) else AppContainer.repositories().translations().translate(FieldCode.Code80027.code)

    override fun getItem(position: Int): Fragment {
        // Position 0 yields a FavoritesFragment and any other position an AlertsFragment. An
        // existing fragment at the same index takes priority.
        return getFragmentAt(position) ?: (if (position == 0) FavoritesFragment.Factory.newInstance(favoriteAdListener)
        else AlertsFragment.create(listener))
    }

    fun getFragmentAt(position: Int): Fragment? {
        // Matches by index into the manager's whole fragment list. For example, with two fragments
        // present, position 1 returns the second and position 2 returns null.
        return if (fragmentManager.fragments.size > position) fragmentManager.fragments[position] else null
    }

    fun attachListeners(activity: FragmentActivity?) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val favoriteFragment =
                findFragmentByTag(
                    fragmentManager,
                    "FavoriteFragment_TAG"
                ) as? SplitFragment

            // Each step casts with as?, so a missing tag, a missing manager or a wrong type makes
            // the rest null, and then nothing is attached.
            val splitFragment =
                favoriteFragment?.childFragmentManager?.let {
                    findFragmentByTag(
                        it,
                        "SPLIT_FRAGMENT_TAG"
                    )
                } as? NavigationHostFragment
            val splitPerspective =
                splitFragment?.rootFragment as? MainTabsFragment

            // getOrNull(0) and getOrNull(1) return null if the child manager holds fewer
            // fragments.
            val favFragment = splitPerspective?.childFragmentManager?.fragments?.getOrNull(0)
                    as? FavoritesFragment?
            val alertsFragment =
                splitPerspective?.childFragmentManager?.fragments?.getOrNull(1) as? AlertsFragment?

            favFragment?.attachListener(favoriteAdListener)

            alertsFragment?.attachListener(listener)
            // Called only after the alerts page has been given its listener.
            alertsFragment?.onRootResumed()
        }
    }
}
