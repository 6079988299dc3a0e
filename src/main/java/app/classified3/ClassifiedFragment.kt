/*
 * Shows a partner section for an ad: it renders the ad's submit state as a list of partner action
 * buttons, and turns navigation events from a shared detail view model into activity launches or a
 * shipping modal. Two coroutines started in onViewCreated drive the screen: one collects
 * viewModel.stateFlow into renderState, the other collects sharedViewModel.state into navigate.
 * Button clicks come back through the PartnerItemListener callbacks, which forward to
 * sharedViewModel, and its events return through the second collector. The view binding is shared
 * state that exists only between onCreateView and onDestroyView.
 */
package app.classified3

import ad.view.NavigationEvent
import ad.view.SubmitResult
import ads.AdType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.AdViewPartnersBinding
import app.codes.FieldCode
import app.feed.ads.AdSectionFragment
import partners.PartnerItemListener
import app.lifecycle.PartnerActionsButton
import app.lifecycle.PartnerActionsButtonUiModel
import app.navigation.NavigationHostFragment
import shipping.ShippingServiceListener
import ad.view.setListener
import app.shipping2.ShippingServiceFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.root.AppContainer
import kotlinx.coroutines.flow.collectLatest
import ui.helpers.dpToPx
import ui.helpers.showTaggedModal

class ClassifiedFragment : AdSectionFragment(), PartnerItemListener,
    ShippingServiceListener {

    private var binding: AdViewPartnersBinding? = null
    /**
     * Non-null accessor over binding; it throws if read before onCreateView or after
     * onDestroyView, so use it only while the view exists.
     */
    private val _binding: AdViewPartnersBinding get() = binding!!

    private var items: List<PartnerActionsButtonUiModel> = listOf()

    /**
     * The viewModels delegate creates this lazily on first access, so the factory reads
     * viewModel.currentAd and the preview flag at that moment, not when the fragment is
     * constructed.
     */
    private val sharedViewModel: ClassifiedDetailViewModel by viewModels {
        ClassifiedDetailViewModel.Factory(
            model = viewModel.currentAd,
            isEditable = viewModel.isPreviewMode(),
            owner = this@ClassifiedFragment
        )
    }

    /**
     * Passed to sizes.createHandler when partner items are built.
     */
    override val type: AdType get() {
        return AdType.Interstitial
    }


    override fun openPrimaryLink() {
        sharedViewModel.openPrimaryPartnerLink()
    }

    override fun openShipping() {
        sharedViewModel.openItemDetails()
    }

    override fun openSecondaryLink() {
        sharedViewModel.openSecondaryPartnerLink()
    }

    override fun onClosed() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AdViewPartnersBinding.inflate(inflater, container, false)

        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding on to the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeFlows()
    }

    private fun observeFlows() {
        // Both collectors are tied to the view lifecycle and run only while it is at least
        // started; collectLatest cancels an unfinished render when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateFlow.collectLatest { state ->
                renderState(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sharedViewModel.state.collectLatest { event ->
                event?.getContentIfNotHandled()?.let {
                    navigate(it)
                }
            }
        }
    }

    private fun navigate(command: NavigationEvent) {
        when (command) {
            is NavigationEvent.OpenIntent -> {
                startActivity(command.intent)
            }

            is NavigationEvent.OpenShare -> {
                startActivity(command.intent)
            }

            is NavigationEvent.ShowCount -> {
                // Opens the shipping list as a tagged modal wrapped in a navigation host, with
                // this fragment as its listener; nothing is shown when there is no activity.
                val fragment = ShippingServiceFragment.newInstance(command.count)
                fragment.setListener(this)
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager != null) {
                    showTaggedModal(
                        fragmentManager = fragmentManager,
                        modalFragment = NavigationHostFragment.FACTORY.create(fragment),
                        activity = activity,
                        tag = "ShippingServiceFragment_TAG"
                    )
                }
            }
            else -> {}
        }
    }

    private fun renderState(state: SubmitResult) {
        when (state) {
            is SubmitResult.Success -> {
                view?.visibility = View.VISIBLE
                // A Success makes the whole view visible, sets the localized heading, hands the
                // extras to the shared view model and rebuilds the item list.
                _binding.ourPartners.text =
                    AppContainer.instance.localizer[FieldCode.PartnerShippingLabel.code]
                sharedViewModel.setModel(state.extras)
                // The handler returned by sizes must be a ClassifiedPartnerItemFactory; any other
                // handler type makes this cast throw.
                items =
                    (sizes.createHandler(state.adModel, type) as ClassifiedPartnerItemFactory).buildPartnerItems(
                        state.extras
                    )
                // Items are built even without an ad model, but they are rendered only when one is
                // present; otherwise the heading and the button container are hidden.
                if (state.adModel != null) {
                    renderServiceItems(items)
                    _binding.ourPartners.visibility = View.VISIBLE
                    _binding.partnerActions.visibility = View.VISIBLE
                } else {
                    _binding.ourPartners.visibility = View.GONE
                    _binding.partnerActions.visibility = View.GONE
                }

            }

            else -> {
                // Any result other than Success hides the fragment's root view.
                view?.visibility = View.GONE
            }
        }
    }

    private fun renderServiceItems(state: List<PartnerActionsButtonUiModel>) {
        // Clearing first keeps repeated Success states from stacking duplicate buttons; an empty
        // list just leaves the container empty.
        _binding.partnerActions.removeAllViews()
        state.forEach { itemBuilder ->
            val button = context?.let {
                PartnerActionsButton(it).apply {
                    bind(itemBuilder)
                    setListener(this@ClassifiedFragment)
                }
            }

            // Every item not equal to the list's last element gets a 15dp bottom margin, which
            // spaces the buttons while the final one keeps its default layout params.
            if (itemBuilder != state.last()) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                context?.let {
                    layoutParams.setMargins(
                        0,
                        0,
                        0,
                        it.dpToPx(15f)
                            .toInt()
                    )
                }
                button?.layoutParams = layoutParams
            }

            _binding.partnerActions.addView(button)
        }
    }

}
