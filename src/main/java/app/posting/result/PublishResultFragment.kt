/*
 * Renders the result screen shown after posting, driven by PostingViewModel state, and reports the
 * user's choice back to the caller. Arguments written by newInstance feed both the request key and
 * the view model factory. onCreateView inflates the binding, onViewCreated wires the buttons and
 * back handler and then starts collecting state, and onDestroyView drops the binding. Each button
 * and the back press sends a bundle under OUTPUT_CLOSE_TYPE_KEY through sendResultUp, keyed by the
 * request key.
 */
package app.posting.result

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.checkout.model.PaymentFlow
import app.navigation.BaseScreenFragment
import app.repos.AppRegistry
import app.result.MessageResult
import app.support2.nullIfBlank
import kotlinx.coroutines.flow.collect
import ui.binding.form.LabelRowBinding
import ui.binding.form.ToolbarBinding
import buttons.ButtonStyle
import ui.decoration.DecorationIcons
import app.style.DecorationStyle
import ui.helpers.DimensionUtils
import ui.outlinedbutton.OutlinedButtonStyle

class PublishResultFragment : BaseScreenFragment(), PaymentFlow {

    private var _binding: ToolbarBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime code may
     * use it.
     */
    private val binding get() = _binding!!

    private val requestKey by lazy {
        // Fails with IllegalArgumentException on first use if the fragment was not created through
        // newInstance.
        requireNotNull(arguments?.getString("REQUEST_KEY"))
    }

    private val viewModel: PostingViewModel by viewModels {
        val flowType = requireNotNull(arguments?.getParcelable<PaymentFlow.PaymentResult>("FLOW_TYPE_KEY"))
        // getBoolean yields false for a missing key, so this only fails when arguments itself is
        // null.
        val isProUser = requireNotNull(arguments?.getBoolean("IS_PRO_USER_KEY"))
        PostingViewModel.PostingViewModelFactory(flowType, isProUser, this)
    }

    override val state: BaseScreenFragment
        get() = this

    init {
        flags[1] = true
    }

    private fun collectState() {
        // Collecting in the view lifecycle scope stops before onDestroyView nulls the binding, so
        // render never runs without views.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { render(it) }
        }
    }

    private fun render(state: PostingViewModel.UIState) {
        // Title and subtitle share one alignment: view start when alignTitlesLeft, otherwise
        // centered.
        val alignment = if (state.alignTitlesLeft) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
        binding.icon.isVisible = state.showIcon

        binding.captionView.text = state.title
        binding.captionView.textAlignment = alignment

        binding.subTitle.text = state.subtitle
        // Hidden when the subtitle is null or nullIfBlank turns it into null, so whitespace-only
        // text shows nothing.
        binding.subTitle.isVisible = state.subtitle?.nullIfBlank() != null
        binding.subTitle.textAlignment = alignment

        binding.infoBanner.isVisible = state.infoBannerText?.nullIfBlank() != null
        // The banner is bound whenever text is non-null, even if the line above hid it.
        state.infoBannerText?.let { binding.infoBanner.bind(MessageResult(it, subCode = DecorationIcons.info)) }

        // The outlined button is always shown, while the see-my-ads button below hides with a null
        // or blank title.
        binding.outlinedButton.bindModel(OutlinedButtonStyle(state.insertNewAdButtonTitle, DecorationStyle.outlineColor, DecorationStyle.primaryColor, DecorationStyle.secondaryColor))
        binding.buttonSeeMyAds.bindModel(ButtonStyle(state.seeMyAdsButtonTitle, DecorationStyle.primaryColor, DecorationStyle.secondaryColor))
        binding.buttonSeeMyAds.isVisible = state.seeMyAdsButtonTitle?.nullIfBlank() != null

        val paymentDetails = state.paymentDetails
        val paymentDetailsEmpty = paymentDetails.isNullOrEmpty()
        binding.paymentDetailsTitle.isVisible = paymentDetailsEmpty.not()
        binding.paymentDetailsTitle.text = state.paymentDetailsTitle
        binding.paymentDetailsContainer.isVisible = paymentDetailsEmpty.not()
        if (paymentDetailsEmpty.not()) {
            // Clearing first keeps repeated renders from stacking duplicate rows, e.g. two states
            // with three details give three rows, not six.
            binding.paymentDetailsContainer.removeAllViews()
            state.paymentDetails?.forEach { (label, value) ->
                val paymentDetailBinding = LabelRowBinding.inflate(
                    layoutInflater,
                    binding.paymentDetailsContainer,
                    true
                )
                paymentDetailBinding.labelView.text = label
                paymentDetailBinding.valueView.text = value
                // The cast holds only while the container hands LinearLayout params to children
                // attached by inflate.
                val layoutParams = paymentDetailBinding.root.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = DimensionUtils.dpToPx(paymentDetailBinding.root.context, 16)
            }
        }

        binding.moderationNotice.text = state.bottomModerationNoticeText
        binding.moderationNotice.isVisible = state.bottomModerationNoticeText?.nullIfBlank() != null
    }

    private fun setupListeners() {
        binding.outlinedButton.setOnClickListener(::onInsertNewAdClick)
        binding.buttonSeeMyAds.setOnClickListener(::onSeeMyAdsClick)
        binding.closeButton.setOnClickListener(::onGoHomeClick)
        // Tied to the view lifecycle and enabled from the start, it replaces the default back
        // action with a Dismiss result.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requestKey.let {
                    sendResultUp(
                        it,
                        bundleOf(
                            "OUTPUT_CLOSE_TYPE_KEY" to PaymentFlow.NavigationAction.Dismiss
                        )
                    )
                }
            }
        })
    }

    private fun onSeeMyAdsClick(view: View) {
        // The event is tracked before the result is sent.
        AppRegistry.instance.logger.trackEvent(XitiTracking.xitiMyAds)
        requestKey.let {
            sendResultUp(
                it,
                bundleOf(
                    "OUTPUT_CLOSE_TYPE_KEY" to PaymentFlow.NavigationAction.Navigate(PaymentFlow.AdAction.SeeMyAds)
                )
            )
        }
    }

    private fun onGoHomeClick(view: View) {
        requestKey.let {
            sendResultUp(
                it,
                bundleOf(
                    "OUTPUT_CLOSE_TYPE_KEY" to PaymentFlow.NavigationAction.Navigate(PaymentFlow.AdAction.GoHome)
                )
            )
        }
    }

    private fun onInsertNewAdClick(view: View) {
        AppRegistry.instance.logger.trackEvent(XitiTracking.xitiAdPosted)
        requestKey.let {
            sendResultUp(
                it,
                bundleOf(
                    "OUTPUT_CLOSE_TYPE_KEY" to PaymentFlow.NavigationAction.Navigate(PaymentFlow.AdAction.InsertNewAd)
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ToolbarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Listeners are attached before collection starts, so the first rendered state is already
     * clickable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        collectState()
    }

    companion object {

        /**
         * The only shown path that fills the three argument keys the lazy properties and view
         * model factory require.
         */
        fun newInstance(
            requestKey: String,
            flowType: PaymentFlow.PaymentResult,
            isProUser: Boolean
        ): PublishResultFragment {
            return PublishResultFragment().apply {
                arguments = bundleOf(
                    "REQUEST_KEY" to requestKey,
                    "FLOW_TYPE_KEY" to flowType,
                    "IS_PRO_USER_KEY" to isProUser
                )
            }
        }
    }
}

// The publish result screen's views under the names this screen gives them.
private val ToolbarBinding.icon get() = imageView
private val ToolbarBinding.subTitle get() = bodyView
private val ToolbarBinding.buttonSeeMyAds get() = primaryButton
private val ToolbarBinding.paymentDetailsTitle get() = titleView
/**
 * render casts this container's children's params to LinearLayout.LayoutParams.
 */
private val ToolbarBinding.paymentDetailsContainer get() = actionsContainer
private val ToolbarBinding.moderationNotice get() = footerView
