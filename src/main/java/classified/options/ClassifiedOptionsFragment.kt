/*
 * Shows an ad's status indicator together with either an options row or an add-option card, all
 * driven by the view model's submit state. onViewCreated starts collecting stateFlow in the view's
 * lifecycle scope. Each emitted state goes to renderState, which gets a DetailsUiMapper to build
 * the models that the components bind. Tapping the options row opens a modal listing the ad's
 * options. Tapping the add-option card loads the editable ad and posts an analytics event.
 */
package classified.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ad.view.ClassifiedOptionsFragment as OptionsFragment
import ad.view.SubmitResult
import ad.view.uiModel
import ads.AdType
import app.addoption.AddOptionListener
import app.analytics.BackOfficeDetailAddOptionEvent as OptionsEvent
import app.binding.AdInfoOptionsBinding
import app.root.AppContainer
import app.feed.ads.AdSectionFragment
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent
import kotlinx.coroutines.flow.collectLatest
import ui.helpers.showModal
import app.navigation.NavigationHostFragment as ModalFragment

class ClassifiedOptionsFragment : AdSectionFragment(), AddOptionListener {
    /**
     * _binding is non-null only between onCreateView and onDestroyView, and binding throws outside
     * that window, so it may only be read while the view exists.
     */
    private var _binding: AdInfoOptionsBinding? = null
    private val binding: AdInfoOptionsBinding
        get() = _binding!!

    /**
     * Passed to createHandler in renderState, together with the state's uiModel.
     */
    override val type: AdType
        get() = AdType.Sticky

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AdInfoOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // itself stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view's lifecycle and stops when the view is destroyed.
        observeState()
    }

    /**
     * Failure states hide all three components. Success with options shows the status and the
     * options row. Success without options shows the status and the add-option card.
     */
    private fun renderState(state: SubmitResult) {
        if (state is SubmitResult.Success) {
            val details = state.extras as? ModelMyClassifiedDetails
            // With no details, or when the handler is not a DetailsUiMapper, the method returns
            // early and every view keeps its previous visibility and content.
            if (details == null) {
                return
            } else {
                val uiMapper = sizes.createHandler(state.uiModel, type) as? DetailsUiMapper ?: return
                binding.adStatusIndicatorComponent.apply {
                    visibility = View.VISIBLE
                    bind(uiMapper.createStatusStyle(details))
                }
                // A null options list counts as empty, so it takes the add-option path below.
                if (!details.options.isNullOrEmpty()) {
                    binding.adRowComponent.apply {
                        visibility = View.VISIBLE
                        bind(uiMapper.createAdsBanner())
                    }
                    binding.addOptionComponent.visibility = View.GONE
                    binding.adRowComponent.setOnClickListener { openOptions(details, it) }
                    // Returning here skips the last line of the method, which would otherwise hide
                    // the row just shown.
                    return
                }
                binding.apply {
                    addOptionComponent.apply {
                        visibility = View.VISIBLE
                        bind(uiMapper.createSellerCard(details), this@ClassifiedOptionsFragment)
                    }
                }
            }
        } else {
            binding.adStatusIndicatorComponent.visibility = View.GONE
            binding.addOptionComponent.visibility = View.GONE
        }
        // Reached on the add-option path and on non-success states, so the options row is hidden
        // whenever no options are shown.
        binding.adRowComponent.visibility = View.GONE
    }

    private fun openOptions(model: ModelMyClassifiedDetails, view: View) {
        val target = OptionsFragment.newInstance(model.options)
        val fragment = ModalFragment.create(target)
        // When the fragment has no activity, the safe calls stop the chain and no modal is shown.
        activity?.supportFragmentManager?.showModal(fragment, activity, "OptionsFragment")
    }

    private fun observeState() {
        // collectLatest cancels handling of a state if a newer one arrives first; collection stops
        // with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.stateFlow.collectLatest { renderState(it) } }
    }

    override fun onAddOptionClicked(component: MBDAddOptionComponent) {
        // Loading is skipped when there is no current ad or its views value is null; the analytics
        // event is posted in either case.
        viewModel.currentAd?.views?.toInt()?.let {
            viewModel.loadEditableAd(it, true, null)
        }
        AppContainer.services().eventBus().post(OptionsEvent)
    }
}
