/*
 * Shows the user's favorite classifieds in a swipe-to-refresh list and reacts to the list cells,
 * app notifications and view-model states. onViewCreated starts observing the view model's
 * LiveData, installs an empty adapter and asks for a load. Each emitted TrackingEvent then goes
 * through onChanged to renderState, which refills the adapter's list in place and, on two-pane
 * displays, selects and opens an item. Favorites notifications reload the list and Viewed
 * notifications redraw one row. Cell callbacks toggle favorites behind a login step, and open an
 * ad screen hosted in a NavigationHostFragment under "AdFragment_TAG", which onRootResumed looks
 * up again.
 */
package app.alerts3

import accounts.AuthServiceImpl
import ad.view.AdDetailFragment
import ad.view.AdFragment
import alerts.TrackingEvent
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adview.AdCellListener
import app.search2.ValuePairListener
import app.analytics.FavoriteAddedEvent
import app.analytics.FavoriteRemovedEvent
import app.analytics.SelectionListEvent
import app.binding.FavoritePageBinding
import app.classifieds.state.AdListItem as ClassifiedDescriptor
import app.codes.FieldCode
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.parameters3.SearchResultsAdapter
import app.screens.ScreenListener
import app.search2.ItemChangeListener
import app.support2.valueDelegate
import app.util.Pair2
import app.util.Pausable
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import app.features.FeatureFlag
import listeners.FavoriteAdListener
import ui.helpers.findFragmentByTag
import ui.helpers.showFragmentAdaptive

/**
 * Each implemented interface is satisfied by this one instance, which passes itself as the cell,
 * selection, ad-screen and notification callback.
 */
class FavoritesFragment(): BaseScreenFragment(), ValuePairListener, ItemChangeListener, AdCellListener,
    SwipeRefreshLayout.OnRefreshListener, NotificationObserver, Observer<Pair2<TrackingEvent>>, ScreenListener,
    Pausable {

    companion object Factory {
        /**
         * The listener is assigned after construction, not passed to the constructor, so the
         * fragment keeps a no-argument constructor.
         */
        fun newInstance(listener: FavoriteAdListener): FavoritesFragment {
            val m = FavoritesFragment()
            m.listener = listener
            return m
        }
    }

    private var _binding: FavoritePageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created lazily on first access, with a factory that receives this fragment.
     */
    private val viewModel by viewModels<FavoritesViewModel> {
        FavoritesViewModel.FavoritesViewModelFactory(this)
    }
    /**
     * Stays null until onViewCreated, and until then onItemAdded silently does nothing because of
     * the safe call on login.
     */
    private var authService: AuthServiceImpl? = null

    private var listener: FavoriteAdListener? by valueDelegate()

    private lateinit var rvAdapter: SearchResultsAdapter

    /**
     * Both the old and the new item are redrawn, so a selection moving from the ad at row 2 to the
     * one at row 5 refreshes rows 2 and 5.
     */
    override fun onValues(o: Any?, n: Any?) {
        if (o is ClassifiedDescriptor) {
            indexOfClassified(o)?.let { index -> rvAdapter.notifyItemChanged(index) }
        }
        if (n is ClassifiedDescriptor) {
            indexOfClassified(n)?.let { index -> rvAdapter.notifyItemChanged(index) }
        }
    }

    /**
     * Matches by classified id rather than by instance, so a fresh copy of the same ad finds its
     * row; returns null when the item has no classified or the adapter has no list.
     */
    private fun indexOfClassified(item: ClassifiedDescriptor): Int? {
        val classifiedId = item.classified?.id ?: return null
        return rvAdapter.items?.indexOfFirst { adItem -> adItem.classified?.id == classifiedId }
    }

    override fun onItemLongClick(model: ClassifiedDescriptor): Boolean {
        return false
    }

    /**
     * Favorite state is read inside the block given to login, so it reflects the state at the
     * moment the block runs. Adding happens at once, while removing needs confirmation in a
     * dialog.
     */
    override fun onItemAdded(model: ClassifiedDescriptor) {
        activity?.let {
            model.classified?.let { ad ->
                authService?.login(it.supportFragmentManager, it) {
                    val isFavorite = viewModel.isFavorite(ad)
                    if (isFavorite) {
                        // When the view lacks window focus, the removal dialog is skipped and
                        // nothing is toggled.
                        if (view?.hasWindowFocus() == false) {
                            return@login
                        }
                        val title = AppContainer.repositories().translations().translate(
                            FieldCode.Code4706.code
                        )
                        val message = AppContainer.repositories().translations().translate(
                            FieldCode.Code4012.code
                        )
                        val cancelButton = AppContainer.repositories().translations().translate(
                            FieldCode.Code80010.code
                        )
                        val positiveButton = AppContainer.repositories().translations().translate(
                            FieldCode.Code257.code
                        )
                        AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(positiveButton) { _, _ ->
                                viewModel.toggleFavorite(ad)
                                // The removal is tracked only when the positive button is pressed,
                                // after the toggle.
                                AppContainer.services().tracker().track(FavoriteRemovedEvent)
                            }
                            .setNegativeButton(cancelButton, null)
                            .create().show()
                    } else {
                        viewModel.toggleFavorite(ad)
                        AppContainer.services().tracker().track(FavoriteAddedEvent)
                    }
                }
            }
        }
    }

    override fun onNotification(notificationName: NotificationName, context: Any?) {
        // The reload passes true, the same argument used for pull-to-refresh and for the first
        // load.
        if (notificationName is NotificationName.Favorites) {
            viewModel.loadFavorites(true)
        } else if (notificationName is NotificationName.Viewed) {
            // Only ClassifiedItem payloads are handled; other payload types are ignored.
            if (context is ClassifiedDescriptor.ClassifiedItem) {
                indexOfClassified(context)?.let { position ->
                    binding.favoriteRecyclerView.adapter?.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onItemRemoved(model: ClassifiedDescriptor?) {
        model?.classified?.let {
            // Stored so that later renders in two-pane mode can select this item again.
            viewModel.selectedItem = model
            // The feature flag decides which screen is used: AdDetailFragment gets this fragment
            // as adFragmentListener, while AdFragment receives it as a constructor argument.
            val fragment = if (AppContainer.features().isEnabled(FeatureFlag.AdVerticalization)) {
                val f = AdDetailFragment.newInstance(it)
                f.adFragmentListener = this
                f
            } else AdFragment.newInstance(null, it, this, null)
            val i = NavigationHostFragment.newInstance(fragment)
            // If any ancestor in this chain is missing, nothing is shown, but selectedItem has
            // already been updated.
            parentFragment?.parentFragment?.parentFragmentManager?.let { pm ->
                pm.showFragmentAdaptive(i, activity, "AdFragment_TAG")
            }
        }
    }

    override fun onIndexChanged(i: Int) {
        // Does nothing while no listener is attached.
        listener?.openDealerDetail(i)
    }
    override fun onRefresh() {
        viewModel.loadFavorites(true)
    }
    override fun pause() {
        // pause and isPaused work as a pair: one scrolls back to the top, the other reports
        // whether the list is already there.
        binding.favoriteRecyclerView.scrollToPosition(0)
    }
    override fun isPaused(): Boolean {
        // No adapter, an empty list or an unknown layout manager count as being at the top
        return binding.favoriteRecyclerView.adapter == null ||
                binding.favoriteRecyclerView.adapter?.itemCount == 0 ||
                (binding.favoriteRecyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()?.let { it == 0 } ?: true
    }
    override fun onRootResumed() {
        // Re-attaches this fragment as the listener only when the hosted root is an AdFragment; an
        // AdDetailFragment root is left alone.
        activity?.supportFragmentManager?.let { fragmentManager ->
            val adFragment = findFragmentByTag(fragmentManager, "AdFragment_TAG")
                    as? NavigationHostFragment
            (adFragment?.rootFragment as? AdFragment)?.updateAdFragmentListener(this)
        }
    }
    override fun onPlaceholder() {}
    override fun isFavorite(model: ClassifiedDescriptor): Boolean {
        // An item with no classified is never reported as a favorite.
        return model.classified?.let { viewModel.isFavorite(it) } ?: false
    }
    override fun onListEmpty() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both observations are registered each time a view is created, with this fragment as the
        // observer.
        NotificationCenter.getDefault().observe(NotificationName.Favorites, this, this)
        NotificationCenter.getDefault().observe(NotificationName.Viewed, this, this)
        _binding = FavoritePageBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs each time a view is created. The empty adapter is installed before the load request so
     * that renderState finds rvAdapter initialized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authService = AuthServiceImpl(view.context)
        viewModel.getLiveData().observe(viewLifecycleOwner, this)
        if (savedInstanceState != null) {
            // A restored state means this is not the first load, so in two-pane mode the first
            // item is not opened automatically again.
            viewModel.isFirstLoad = false
        }
        binding.swipeRefreshFavorites.setColorSchemeColors(ContextCompat.getColor(requireContext(),
            R.color.colorPrimary
        ))
        setupAdapter(mutableListOf())
        binding.swipeRefreshFavorites.setOnRefreshListener(this)
        binding.favoriteRecyclerView.contentDescription = "rvFavorites"
        binding.swipeRefreshFavorites.contentDescription = "srFavorites"
        viewModel.loadFavorites(true)
    }

    private fun setupAdapter(list: List<ClassifiedDescriptor>) {
        // The list is copied into a new mutable list for the adapter; without a context, no
        // adapter is created.
        context?.let {
            rvAdapter = SearchResultsAdapter(
                list.toMutableList(), "", this, this, false,
                Glide.with(this),
                Handler(it.mainLooper)
            )
            binding.favoriteRecyclerView.adapter = rvAdapter
        }
    }

    /**
     * XITI Tracking
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fires the selection-list tracking event only when the fragment becomes visible and the
        // view model already has chapters.
        if (isVisibleToUser) {
            activity?.let {
                viewModel.xiti?.let { chapters ->
                    AppContainer.services().tracker().track(SelectionListEvent(it, chapters))
                }
            }
        }
    }
    override fun onChanged(pair: Pair2<TrackingEvent>?) {
        // A null pair or a null second value is ignored.
        val state = pair?.second ?: return
        renderState(state)
    }

    fun renderState(state: TrackingEvent) {
        // Failure only stops the refresh spinner, and Empty changes nothing.
        when (state) {
            TrackingEvent.Empty -> {/* do nothing */
            }
            is TrackingEvent.Failure -> {
                binding.swipeRefreshFavorites.isRefreshing = false
            }
            is TrackingEvent.Tracked -> {
                // A new LinearLayoutManager is set on every Tracked state.
                binding.favoriteRecyclerView.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // The items are replaced in place only when the adapter's list is an ArrayList;
                // the spinner stops only when alerts is non-null.
                state.alerts?.let { list ->
                    if (rvAdapter.items is ArrayList<*>) {
                        (rvAdapter.items as ArrayList<ClassifiedDescriptor>).clear()
                        (rvAdapter.items as ArrayList<ClassifiedDescriptor>).addAll(list)
                    }
                    rvAdapter.notifyDataSetChanged()
                    rvAdapter.selectionHolder.setAdListener(this)
                    if (AppContainer.services().display().isTwoPane() && list.isNotEmpty()) {
                        // For example, a two-pane first load of [A, B, C] selects and opens A.
                        // Because onItemRemoved stores A as selectedItem, later loads select A
                        // again.
                        if (viewModel.isFirstLoad) {
                            rvAdapter.selectionHolder.rotate(list[0])
                            onItemRemoved(list[0])
                        } else {
                            viewModel.selectedItem?.let { rvAdapter.selectionHolder.rotate(it) }
                        }
                    }
                    binding.swipeRefreshFavorites.isRefreshing = false
                }
                state.xiti?.let { chapters ->
                    activity?.let {
                        AppContainer.services().tracker().track(SelectionListEvent(it, chapters))
                    }
                }
            }
            is TrackingEvent.Position -> {
                // This fragment also observes Favorites, so this post can come back through
                // onNotification and start a reload.
                NotificationCenter.getDefault().post(NotificationName.Favorites, state.position)
            }
        }
    }

    /**
     * Replaces the listener, in the same way Factory.newInstance assigns it.
     */
    fun attachListener(listener: FavoriteAdListener) {
        this.listener = listener
    }

}
