/*
 * Shows an ad's location section and opens a full map for it. The binding lives from onCreateView
 * to onDestroyView, and onViewCreated wires the map result listener, the section listener and two
 * flow collectors, all tied to the view lifecycle. The ad state flow drives visibility and the
 * summary shown. The location view model's events open a MapFragment inside a navigation host,
 * which is popped when the map posts its result.
 */
package app.map

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.analytics.XitiRefreshEvent
import app.binding.AdViewSectionLocationBinding
import app.feed.ads.AdSectionFragment
import app.navigation.NavigationHostFragment

import ad.view.SubmitResult

import address2.AddressSummary
import address2.LocationListener

import ads.AdType

import app.root.AppContainer

import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.xiti.ModelXiti

import kotlinx.coroutines.flow.collectLatest

import map.MapFragment

import ui.helpers.showFragment

class AdViewLocationSectionFragment : AdSectionFragment(), LocationListener {
    /**
     * The first read creates the LocationViewModel through the factory below, using the ad and
     * draft flag read at that moment.
     */
    private val detailViewModel
        get() = viewModelHolder.value
    private var _binding: AdViewSectionLocationBinding? = null
    private val binding get() = checkNotNull(_binding)


    private val viewModelHolder = viewModels<LocationViewModel> {
        LocationViewModel.Factory(
            viewModel.getAd(),
            viewModel.isDraft(),
            this
        )
    }

    /**
     * Holds the last summary built from a submit result, or null when buildMapState gave none.
     */
    private var currentMarker: AddressSummary? = null
    private lateinit var mapFragment: MapFragment

    private fun handleEvent(event: MapEvent) {

        when (event) {
            is MapEvent.ShowLocation -> {
                showLocation(event.location, event.xiti)
            }
        }
    }

    /**
     * Only Success shows the section; Failure, Preview and Empty hide it but still rebuild and
     * bind the summary. A null summary returns before binding, so the section keeps the summary it
     * showed last.
     */
    private fun handleState(state: SubmitResult) {
        when (state) {
            is SubmitResult.Failure -> {
                view?.isVisible = false
                currentMarker = detailViewModel.buildMapState(state.ad)
                binding.locationSection.bind(currentMarker ?: return)
            }

            is SubmitResult.Preview -> {
                view?.isVisible = false
                currentMarker = detailViewModel.buildMapState(state.ad)
                binding.locationSection.bind(currentMarker ?: return)
            }

            is SubmitResult.Success -> {
                view?.isVisible = true
                currentMarker = detailViewModel.buildMapState(state.ad)
                binding.locationSection.bind(currentMarker ?: return)
            }

            is SubmitResult.Empty -> {
                view?.isVisible = false
                currentMarker = detailViewModel.buildMapState(state.ad)
                binding.locationSection.bind(currentMarker ?: return)
            }
        }
    }


    private fun observeFlows() {
        // Both collectors run in the view lifecycle's scope, so they stop with the view, before
        // the binding is cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .stateFlow
                .collectLatest { handleState(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            detailViewModel
                .state
                .collectLatest { event ->
                    event?.let {
                        // A null event, or a null from getContentIfNotHandled, is skipped.
                        val mapEvent = it.getContentIfNotHandled()

                        mapEvent?.let { safeEvent -> handleEvent(safeEvent) }
                    }
                }
        }
    }


    private fun setupMapListener() {
        binding.locationSection.listener = this
    }

    private fun registerMapResultListener() {
        // Registered for the view lifecycle, so it is removed with the view. The result bundle is
        // ignored; the result only pops the map entries.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MAP_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack(MAP_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * LocationListener callback; it asks the location view model to load the address again.
     */
    override fun onDismiss() {
        detailViewModel.loadAddress()
    }


    override val type: AdType get() {
        return AdType.Native
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to container here; the fragment manager adds the returned root
        // itself.
        _binding = AdViewSectionLocationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading binding after this throws, so nothing may touch it once the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerMapResultListener()
        setupMapListener()
        observeFlows()
    }

    private fun showLocation(location: ModelAddress?, xiti: ModelXiti?) {
        // A null location opens nothing and posts no event.
        if (location == null) return
        xiti?.let {
            AppContainer.container().eventBus().post(
                XitiRefreshEvent(it)
            )
        }

        // Its request key is the one registerMapResultListener waits on, so the map's result
        // closes it.
        mapFragment = MapFragment.newInstance(
            latitude = location.latitude,
            longitude = location.longitude,
            address = location.description,
            showPin = location.showPicto,
            requestKey = MAP_REQUEST_KEY
        )

        val detailFragment = NavigationHostFragment
            .FACTORY
            .create(mapFragment)

        parentFragmentManager.showFragment(detailFragment, MAP_TAG)
    }

    companion object {
        /**
         * MAP_TAG is passed both to showFragment and to popBackStack.
         */
        private const val MAP_REQUEST_KEY = "AdViewLocationSectionFragment_MAP_REQUEST_KEY"
        private const val MAP_TAG = "MapFragment_TAG"
    }
}

/** The model a submit result carries (Preview and Success only), read as a property here. */
private val SubmitResult.ad get() = getAd()

/** Shows the address summary in the location section. */
private fun eu.fenrifen.mbd.components.location.MBDLocationSectionComponent.bind(model: AddressSummary) = bindUiModel(model)
