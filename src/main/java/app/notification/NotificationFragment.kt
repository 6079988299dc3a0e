/*
 * Shows an ad's detail rows as a Banner section and turns taps on them into help modals or outside
 * links. The inherited viewModel's state flow drives applyState, which sets visibility and binds
 * details built from the ad. Row clicks and bindModel go to a NotificationViewModel, whose effects
 * come back to handleEffect. Each modal carries a request key whose result listener pops it off
 * the activity's back stack.
 */
package app.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ads.AdType
import ad.view.NavigationEvent
import ad.view.SubmitResult
import app.binding.AdDetailsSectionBinding
import app.details.ProductDetails
import app.feed.ads.AdSectionFragment
import app.navigation.NavigationHostFragment
import app.parameters.HelperModalFragment
import app.localization.Localizer
import app.ui.form.FormViewFactory
import app.ui2.startActivitySafely
import app.codes.FieldCode
import app.root.AppContainer
import ui.helpers.showModal
import eu.fenrifen.core.models.parameters.HelpType
import kotlinx.coroutines.flow.collectLatest
import notification.NotificationContent
import notification.NotificationFragment as SmallModalFragment
import adproperty.ItemListener
import rows.ItemModel

class NotificationFragment : AdSectionFragment(), ItemListener {

    /**
     * Non-null only from onCreateView until onDestroyView, where it is cleared so the fragment
     * holds no dead view hierarchy.
     */
    private var binding: AdDetailsSectionBinding? = null
    private var currentModal: ProductDetails? = null
    private val modalCallbacks = FormViewFactory()

    /**
     * Throws IllegalStateException when no view exists, so callers must run within the view
     * lifecycle, as the collectors in collectFlows do.
     */
    private fun getBinding(): AdDetailsSectionBinding = checkNotNull(binding)

    /**
     * Created lazily on first access and scoped to this fragment; the ad is read from the
     * inherited viewModel only at creation, so this view model keeps the ad that was current then.
     */
    private val viewModel2: NotificationViewModel by viewModels(
        ownerProducer = { this@NotificationFragment },
        factoryProducer = {
            NotificationViewModel.Factory(
                viewModel.getAd(),
                this@NotificationFragment
            )
        }
    )

    /**
     * Any NavigationEvent other than ShowHelp and OpenChat is ignored.
     */
    private fun handleEffect(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.ShowHelp -> {
                // Small help shows the help text in a notification modal with labels translated
                // from FieldCode.SIZE and FieldCode.SEND; every other help type opens the big
                // helper modal.
                if (event.helpType == HelpType.Small) {
                    showSmallModal(
                        NotificationContent(
                            null,
                            Localizer.translate(AppContainer.translationRepository.translations, FieldCode.SIZE.key),
                            event.helpText,
                            Localizer.translate(AppContainer.translationRepository.translations, FieldCode.SEND.key)
                        )
                    )
                } else {
                    // The request key given here must match the one registered in
                    // registerResultListeners, or the big modal's result would never pop it.
                    val fragment = NavigationHostFragment.newInstance(
                        HelperModalFragment.newInstance(
                            event.helpName,
                            "detail",
                            "SHOW_BIG_MODAL_KEY"
                        )
                    )
                    activity?.supportFragmentManager?.let {
                        showModal(
                            manager = it,
                            fragment = fragment,
                            activity = activity,
                            fragmentName = "HelperModalFragment_TAG",
                            pop = true
                        )
                    }
                }
            }
            is NavigationEvent.OpenChat -> {
                // Launches the ACTION_VIEW intent built by openLink.
                activity?.startActivitySafely(event.intent)
            }
            else -> Unit
        }
    }

    override val type: AdType get() {
        return AdType.Banner
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AdDetailsSectionBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and collectors are tied to viewLifecycleOwner, so they are recreated with each
        // new view and stop before binding is cleared.
        registerResultListeners()
        collectFlows()
    }

    /**
     * The clicked row's position is passed on as the modelId that showDetail matches against the
     * ad's attributes.
     */
    override fun onItemClicked(position: Int) {
        viewModel2.showDetail(position)
    }

    private fun applyState(state: SubmitResult) {
        // Only the "Success" state shows the section; every handled state rebuilds the details
        when (state) {
            is SubmitResult.Failure -> {
                view?.visibility = View.GONE
                currentModal = (sizes.createHandler(state.getAd(), type) as? BrandRepository)
                    ?.createDetails(state.getAd(), false)
            }
            is SubmitResult.Preview -> {
                view?.visibility = View.GONE
                // Preview is the only state that builds details with true; the others pass false.
                currentModal = (sizes.createHandler(state.getAd(), type) as? BrandRepository)
                    ?.createDetails(state.getAd(), true)
            }
            is SubmitResult.Success -> {
                view?.visibility = View.VISIBLE
                currentModal = (sizes.createHandler(state.getAd(), type) as? BrandRepository)
                    ?.createDetails(state.getAd(), false)
            }
            is SubmitResult.Empty -> {
                view?.visibility = View.GONE
                currentModal = (sizes.createHandler(state.getAd(), type) as? BrandRepository)
                    ?.createDetails(state.getAd(), false)
            }
            else -> return
        }
        getBinding().detailsSection.listener = this

        // A handler that is not a BrandRepository leaves currentModal null, and the section keeps
        // whatever it showed before.
        val details = currentModal ?: return

        getBinding().detailsSection.bind(details, modalCallbacks)
    }

    private fun registerResultListeners() {
        // Registered on the activity's fragment manager, where both modals are shown, so their
        // results arrive here.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL_KEY",
            viewLifecycleOwner,
            ::onBigModalResult
        )
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY",
            viewLifecycleOwner,
            ::onSmallModalResult
        )
    }

    private fun onBigModalResult(requestKey: String, bundle: Bundle) {
        // Pops only the topmost back stack entry.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onSmallModalResult(requestKey: String, bundle: Bundle) {
        // Pops back to and including the entry tagged by showSmallModal, removing the small modal
        // and anything above it.
        activity?.supportFragmentManager?.popBackStack(
            "NotificationComponentFragment_TAG",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun collectFlows() {
        // collectLatest cancels an unfinished applyState when a newer state arrives, and
        // launchWhenStarted pauses collection while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateFlow.collectLatest {
                applyState(it)
            }
        }


        // A StateFlow hands its latest value to every new collector, so after a restart the last
        // effect arrives again; getContentIfNotHandled decides whether it is acted on a second
        // time.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel2.effects.collectLatest { event ->
                event?.getContentIfNotHandled()?.let { handleEffect(it) }
            }
        }
    }

    private fun showSmallModal(data: NotificationContent) {
        // Its request key matches the small-modal listener, and the fragment name is the tag
        // onSmallModalResult pops back to.
        val fragment = SmallModalFragment.newInstance(data, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.let {
            showModal(
                manager = it,
                fragment = fragment,
                activity = activity,
                fragmentName = "NotificationComponentFragment_TAG",
                pop = false
            )
        }
    }

    /**
     * Only link items produce an effect; openLink drops the others.
     */
    fun bindModel(item: ItemModel) {
        viewModel2.openLink(item)
    }
}
