/*
 * Serves one MessagesFragment per message tab in a ViewPager, with tab labels as page titles.
 * getItem first asks the data source's fragment manager for a fragment already tagged with that
 * page position and reuses it. Otherwise it builds a new fragment for the tab, hands it the
 * listener and stores the position in its arguments so later lookups can find it.
 */
package messages

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.classifieds.state.LabeledMessageType
import app.messages.MessagesFragment
import app.support2.weakDelegate
import listeners.MessagesListingListener

class TabsPagerMessagesAdapter(fragmentManager: FragmentManager, listener: MessagesListingListener, dataSource: DataSource, tabsList: List<LabeledMessageType>): FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    interface DataSource {
        fun getPagerFragmentManager(): FragmentManager
    }

    companion object {
        /**
         * Argument key that tags each created fragment with its page index.
         */
        private const val FRAGMENT_POSITION = "TabsPagerMessagesAdapter_FRAGMENT_POSITION"
    }

    /**
     * Listener and data source are weakly held, so either may be null when read later.
     */
    private var listener by weakDelegate<MessagesListingListener>()
    var dataSource by weakDelegate<DataSource>()
    private var tabs = tabsList

    init {
        this.listener = listener
        this.dataSource = dataSource
    }

    fun getTabs(): List<LabeledMessageType> {
        return tabs
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].label
    }

    override fun getItem(position: Int): Fragment {
        // With no data source, the lookup is skipped and a new fragment is always built.
        var fragment = dataSource?.let { findFragmentAt(it.getPagerFragmentManager(), position) }
        if (fragment == null) {
            fragment = MessagesFragment.instance(tabs[position])
            fragment.setListener(listener)
            // Storing the index here is what lets findFragmentAt match this fragment again.
            fragment.arguments = Bundle().also { it.putInt(FRAGMENT_POSITION, position)}
        }
        return fragment
    }

    fun findFragmentAt(fragmentManager: FragmentManager, index: Int): MessagesFragment? {
        // Fragments lacking the key read -1, so they never match a valid page index;
        // non-MessagesFragment entries are skipped.
        return fragmentManager.fragments.find { (it as? MessagesFragment)?.arguments?.getInt(FRAGMENT_POSITION, -1) == index } as? MessagesFragment
    }
}
