/*
 * Hosts a ViewPager whose pages come from FavoritePagerAdapter over the child fragment manager,
 * with a fixed, filling TabLayout bound to it and a toolbar icon that is hidden on page 0. Back
 * presses and Idle events from the activity-scoped HomeViewModel both end in one of two actions:
 * emptying a fragment back stack down to its first entry, or asking the current page to pause when
 * it is Pausable. Whether the toolbar icon is visible is kept in MainTabsViewModel, so a toolbar
 * built before or after the view reads the same value. For a logged-in session with a pending
 * alert, the fragment switches to page 1 both on resume and when it is shown. The binding exists
 * only between onCreateView and onDestroyView, and every getBinding call outside that window
 * throws.
 */
package app.alerts3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import listeners.FavoriteAdListener
import app.binding.FavoritesAlertsBinding
import app.codes.FieldCode
import app.dealer.details.SearchFragment
import app.dealers2.DealerFragment
import app.favorite.FavoritePagerAdapter
import app.navigation.AccountFragment
import app.navigation.BackHandler
import app.navigation.Event
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.navigation.ViewModelFragment
import app.util.Pausable
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelSearchQuery
import app.root.AppContainer
import app.preferences.PreferenceStore
import home.HomeViewModel
import home.TabState

class MainTabsFragment :
    ViewModelFragment<MainTabsViewModel>(MainTabsViewModel::class.java),
    AlertFragmentControllerListener,
    ViewPager.OnPageChangeListener,
    Toolbar.OnMenuItemClickListener,
    FavoriteAdListener,
    BackHandler {

    private var binding: FavoritesAlertsBinding? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Scoped to the activity, so it is the same HomeViewModel instance that the activity and its
     * other fragments see; its favoriteTab events drive handleEvent.
     */
    private val getViewModel: HomeViewModel by activityViewModels()

    private fun getViewModel(): HomeViewModel {
        return getViewModel
    }

    private fun getBinding(): FavoritesAlertsBinding {
        return binding!!
    }

    /** The screen's own view model; the toolbar may ask for it before onViewCreated sets viewModel. */
    private fun getFragmentViewModel(): MainTabsViewModel =
        ViewModelProvider(this)[MainTabsViewModel::class.java]

    /**
     * Returns null when the pager has no adapter yet or the adapter is some other PagerAdapter;
     * otherwise the adapter decides what lives at that index.
     */
    private fun getTabFragment(index: Int): Fragment? {
        val pagerAdapter: PagerAdapter? = getBinding().viewPager.getAdapter()
        return if (pagerAdapter is FavoritePagerAdapter) {
            pagerAdapter.getFragmentAt(index)
        } else null
    }

    /**
     * Page 1 is treated as the alerts page. Any other fragment type there yields null, so callers
     * use safe calls.
     */
    private fun getSecondTab(): AlertsFragment? {
        val fragment: Fragment? = getTabFragment(1)
        return if (fragment is AlertsFragment) fragment else null
    }

    /**
     * The isAdded check comes first because getParentFragmentManager throws on a detached
     * fragment. The method checks this fragment's own manager, then the manager that holds the
     * parent fragment.
     */
    private fun hasBackStackEntries(): Boolean {
        if (!isAdded) {
            return false
        }
        if (getParentFragmentManager().getBackStackEntryCount() != 0) {
            return true
        }
        val parent: Fragment? = getParentFragment()
        return parent != null && parent.getParentFragmentManager().getBackStackEntryCount() != 0
    }

    /**
     * Popping the id of entry 0 with POP_BACK_STACK_INCLUSIVE removes that entry and everything
     * above it, leaving the stack empty. handleEvent calls this only after hasBackStackEntries
     * returned true, which is what ensures an entry 0 exists in the manager being popped.
     */
    private fun popBackStackToRoot() {
        if (!isAdded) {
            return
        }
        if (getParentFragmentManager().getBackStackEntryCount() != 0) {
            // pop everything back to the initial entry of the fragment manager
            val first: FragmentManager.BackStackEntry =
                getParentFragmentManager().getBackStackEntryAt(0)
            getParentFragmentManager().popBackStackImmediate(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            // otherwise pop the back stack of the parent fragment's manager
            val parent: Fragment? = getParentFragment()
            if (parent != null) {
                val first: FragmentManager.BackStackEntry =
                    parent.getParentFragmentManager().getBackStackEntryAt(0)
                parent.getParentFragmentManager().popBackStackImmediate(
                    first.getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
    }

    /**
     * Only Idle is acted on. For example, with two entries on the parent manager both are popped;
     * with no entries anywhere, the current page is paused instead.
     */
    private fun handleEvent(state: TabState) {
        if (state is TabState.Idle) {
            if (hasBackStackEntries()) {
                popBackStackToRoot()
            } else {
                forwardToCurrentTab()
            }
        }
    }

    private fun forwardToCurrentTab() {
        val currentItem: Int = getBinding().viewPager.getCurrentItem()
        val fragment: Fragment? = getTabFragment(currentItem)
        if (fragment is Pausable) {
            fragment.pause()
        }
    }

    /**
     * A true result means this fragment leaves the back press alone. That is the case with no
     * view, no page fragment, a page that is not Pausable, or a page that is already paused. Only
     * an unpaused Pausable page yields false.
     */
    private fun currentTabHandlesBack(): Boolean {
        val pager: ViewPager? =
            binding?.viewPager
        if (pager == null) {
            // if no longer in view hierarchy, don't handle
            return true
        }
        val fragment: Fragment? =
            getTabFragment(pager.getCurrentItem())
        if (fragment != null) {
            // a tab that is not pausable never consumes back
            return fragment !is Pausable || fragment.isPaused()
        }
        return true
    }

    fun showSecondTab() {
        getBinding().viewPager.setCurrentItem(1)
    }

    override fun showSearchResults(query: ModelSearchQuery) {
        val searchFragment =
            SearchFragment.newInstance(query, true)
        navigationHost?.showInsideNavHost(searchFragment, "SearchResultsFragment_TAG")
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Page 0 hides the search icon, page 1 tells the alerts fragment it was selected, and other
     * positions change nothing.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            // Hide seek on first tab
            setSearchVisible(false)
        } else if (position == 1) {
            getSecondTab()?.notifySelectionChanged()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Trace: an unpaused Pausable page gets pause() and the press is consumed (true); if it is
     * already paused, false lets the host handle back.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) {
            // Not in view hierarchy, don't allow
            return false
        }
        if (currentTabHandlesBack()) {
            return false
        }
        forwardToCurrentTab()
        return true
    }

    override fun refresh() {
        val currentItem: Int = getBinding().viewPager.getCurrentItem()
        val fragment: Fragment? = getTabFragment(currentItem)
        if (fragment is AccountFragment) {
            fragment.refresh()
        }
    }

    /**
     * Switching pages first means the currentItem read below is already 1 when an alert is
     * pending, so the AccountFragment check runs on the alerts page.
     */
    override fun onFragmentShown() {
        if (AppContainer.getSession().getAccount().isLoggedIn() &&
            AppContainer.getSession().pendingActions().getPending() is PreferenceStore.PendingAlert
        ) {
            showSecondTab()
        }
        val currentItem: Int = getBinding().viewPager.getCurrentItem()
        val fragment: Fragment? = getTabFragment(currentItem)
        if (fragment is AccountFragment) {
            fragment.onFragmentShown()
        }
    }

    /**
     * Storing the flag in the view model lets createToolbar restore it; the menu item is updated
     * directly only if the toolbar already exists.
     */
    override fun setSearchVisible(visible: Boolean) {
        getFragmentViewModel().setSearchVisible(visible)
        if (searchMenuItem != null) {
            searchMenuItem!!.isVisible = visible
        }
    }

    /**
     * Adds a single icon-only item (id 0, empty title) that is always shown as an action. Its
     * visibility comes from the saved flag, and clicks are routed to onMenuItemClick.
     */
    public override fun createToolbar(context: Context): NavToolbar {
        val toolbar: NavToolbar = super.createToolbar(context)
        toolbar.setNavigationIcon(null)
        searchMenuItem = toolbar.getMenu().add(0, 0, 0, "")
        searchMenuItem?.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_seek))
        searchMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        searchMenuItem?.isVisible = (getFragmentViewModel().isSearchVisible())
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    public override fun getToolbarTitle(context: Context): String {
        return AppContainer.getRepositories().getTranslationRepository().translate(
            FieldCode.Code69281.code
        )
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavoritesAlertsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Nulling the binding after super releases the view references; later getBinding calls will
     * throw.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Despite the icon, tapping it opens the clear dialog of the alerts page when page 1 holds an
     * AlertsFragment.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item == searchMenuItem) {
            getSecondTab()?.showClearDialog()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Logged-in users with an alert waiting (opened from a notification) land on the alerts tab.
        if (AppContainer.getSession().getAccount().isLoggedIn() &&
            AppContainer.getSession().pendingActions().getPending() is PreferenceStore.PendingAlert
        ) {
            showSecondTab()
        }
    }

    /**
     * This acts only in two-pane layouts, replacing the master container through the parent's
     * fragment manager and adding a back stack entry. In single-pane mode nothing happens.
     */
    override fun openDealerDetail(position: Int) {
        if (AppContainer.getServices().getDeviceInfo().isTwoPane()) {
            val dealerFragment = DealerFragment.newInstance(position)
            val hostFragment =
                NavigationHostFragment.FACTORY.create(dealerFragment)
            parentFragment?.fragmentManager?.beginTransaction()
                ?.replace(R.id.host_master_container, hostFragment, "DealerFragment_TAG")
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    /**
     * The adapter uses childFragmentManager, so page fragments belong to this fragment and are
     * restored with it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context: Context = requireContext()
        val childManager: FragmentManager = childFragmentManager
        val pagerAdapter =
            FavoritePagerAdapter(context, childManager, this, this)
        getBinding().viewPager.setAdapter(pagerAdapter)
        getBinding().viewPager.addOnPageChangeListener(this)
        getBinding().tabLayout.setTabMode(TabLayout.MODE_FIXED)
        getBinding().tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager)
        // attachListeners runs only when state is being restored, passing the hosting activity.
        if (savedInstanceState != null) {
            pagerAdapter.attachListeners(getActivity())
        }

        // The observer is tied to the view lifecycle, so it stops before onDestroyView clears the
        // binding. Null events and null content are ignored.
        getViewModel().favoriteTab.observe(getViewLifecycleOwner(), object : Observer<Event<TabState>?> {
            override fun onChanged(tabStateEvent: Event<TabState>?) {
                if (tabStateEvent == null) {
                    return
                }
                val state: TabState? = tabStateEvent.getContent()
                if (state == null) {
                    return
                }
                handleEvent(state)
            }
        })
    }

    companion object {
        fun newInstance(): MainTabsFragment {
            return MainTabsFragment()
        }
    }
}
