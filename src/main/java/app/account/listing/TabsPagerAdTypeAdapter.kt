/*
 * Pages a tab for each classified type, titled with its label capitalized. getItem first looks in
 * the data source's FragmentManager for an AccountAdsFragment whose arguments hold the same
 * position, and returns it if one is found. Otherwise it creates a page for that type, hands it
 * the listener and stores the position in its arguments, which is what later lookups match on. The
 * listener and data source are held through the weak() delegate.
 */
package app.account.listing

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.account.AccountAdsFragment
import listeners.AdsFragmentListener as AccountAdListingListener
import app.support2.weak
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail

class TabsPagerAdTypeAdapter(
    fragmentManager: FragmentManager,
    listener: AccountAdListingListener,
    dataSource: TabsPagerAdTypeAdapter.DataSource
) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Empty until setClassifiedTypes is called, so the pager shows no pages and getItem has
     * nothing to index.
     */
    private var items: List<ModelClassifiedTypeDetail> = emptyList()
    private var listener: AccountAdListingListener? by weak()
    /**
     * Without a data source, getItem skips the reuse lookup and always builds a new page.
     */
    var dataSource: DataSource? by weak()

    init {
        this.listener = listener
        this.dataSource = dataSource
    }

    interface DataSource {
        fun provideFragmentManager(): FragmentManager
    }

    fun setClassifiedTypes(classifiedTypes: List<ModelClassifiedTypeDetail>) {
        this.items = classifiedTypes
    }

    fun getClassifiedTypes() = items

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].label.capitalize()
    }

    /**
     * Both overrides only pass through to the pager's own state handling.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        super.restoreState(state, loader)
    }

    override fun saveState(): Parcelable? {
        return super.saveState()
    }

    override fun getItem(position: Int): Fragment {
        val existingFragment: Fragment? = dataSource?.provideFragmentManager()?.run {
            findExistingFragment(this, position)
        }
        existingFragment?.run {
            return this
        }

        // The position must lie within the current types list, or this indexing throws.
        val classifiedAdsFragment = AccountAdsFragment.create(getClassifiedTypes()[position])
        classifiedAdsFragment.listener = listener

        val bundle = Bundle()
        // findExistingFragment reads this key back to match a page to its tab.
        bundle.putInt(FRAGMENT_POSITION, position)
        classifiedAdsFragment.setArguments(bundle)

        return classifiedAdsFragment
    }

    /** The page already made for [pos], as the account screen reads it. */
    fun getDataSource(fragmentManager: FragmentManager, pos: Int) = findExistingFragment(fragmentManager, pos)

    /**
     * The scan returns the first matching fragment. A page with no arguments gives null, and one
     * without the key gives -1, and neither can equal a valid position.
     */
    fun findExistingFragment(fragmentManager: FragmentManager, pos: Int): AccountAdsFragment? {

        for (fragment in fragmentManager.fragments) {
            if (fragment is AccountAdsFragment) {
                val fragmentPos: Int? = fragment.arguments?.getInt(FRAGMENT_POSITION, -1)
                if (fragmentPos == pos) {
                    return fragment
                }
            }
        }
        return null
    }

    companion object {
        private const val FRAGMENT_POSITION = "TabsPagerAdTypeAdapter_FRAGMENT_POSITION"
    }
}
