/*
 * Builds the order summary once the view exists, from the arguments newInstance stores, and runs
 * at most one payment coroutine at a time. The server's answer becomes a
 * PaymentFlow.PaymentResult, and the publish result screen is added over this one under
 * RESULT_KEY. The listener registered in onViewCreated turns that screen's close action into the
 * CTA type sent up to requestKey. The close button skips all of this and sends GoHome directly.
 */
package app.posting.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.checkout.model.Checkout
import app.checkout.model.PaymentFlow
import app.codes.FieldCode
import app.di3.ServiceLocator
import app.navigation.BaseScreenFragment
import app.network.ApiError
import app.payment.XitiEvent
import app.repos.AppRegistry
import app.style.DecorationStyle
import buttons.ButtonStyle
import eu.fenrifen.payments.models.PaymentRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.binding.form.LabelRowBinding
import ui.binding.form.ToolbarBinding
import ui.outlinedbutton.OutlinedButtonStyle

/**
 * The payment step of a paid ad (the Checkout InsertionPaymentFragment opens through
 * ServiceHolder.payment): the order's lines and its total with fees, and one button per payment
 * mode the server offers (card, bank transfer). A mode sends the order to the payment server
 * (ProcessPaymentUseCase); the payment details it answers are shown on the publish result screen,
 * whose choice (a new ad, my ads, home) goes up as OUTPUT_CTA_TYPE_KEY. An answer with no details,
 * or an error, is shown under the buttons.
 */
class CheckoutFragment : BaseScreenFragment(), Checkout {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if it is read outside that
     * span.
     */
    private var _binding: ToolbarBinding? = null
    private val binding get() = _binding!!
    /**
     * The running payment, kept so that a second tap while it is active starts nothing.
     */
    private var payJob: Job? = null

    /**
     * Both arguments come from newInstance; a fragment created without them fails with
     * IllegalArgumentException on first read.
     */
    private val requestKey by lazy { requireNotNull(arguments?.getString("REQUEST_KEY")) }
    private val data by lazy { requireNotNull(arguments?.getParcelable<Checkout.CheckoutData>("CHECKOUT_DATA_KEY")) }

    /**
     * The fragment is itself the checkout screen, so PaymentFlows.createAd can hand it out as a
     * Checkout.
     */
    override val state: BaseScreenFragment
        get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ToolbarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val translations = AppRegistry.instance.repos.translationRepository
        binding.imageView.isVisible = false
        binding.infoBanner.isVisible = false
        binding.bodyView.isVisible = false
        binding.captionView.text = translations.translate(FieldCode.Code74426.code)
        binding.titleView.text = data.order.taxRateLabel
        // Hidden order items get no row; the others are added in list order, and the total with
        // fees comes last.
        data.order.items.filterNot { it.hide }.forEach { addRow(it.label, it.priceLabel) }
        addRow(translations.translate(FieldCode.Code76617.key), data.amounts.withFees.amountItLabel)

        val card = data.paymentModes.bankCard
        // Each mode's button shows only when the server offered that mode, so an order with
        // neither mode leaves only the close button.
        binding.primaryButton.isVisible = card != null
        binding.primaryButton.bindModel(ButtonStyle(card?.label, DecorationStyle.primaryColor, DecorationStyle.secondaryColor))
        binding.primaryButton.setOnClickListener { pay(PaymentRequest.Card) }
        val transfer = data.paymentModes.bankTransfer
        binding.outlinedButton.isVisible = transfer != null
        binding.outlinedButton.bindModel(OutlinedButtonStyle(transfer?.label.orEmpty(), DecorationStyle.outlineColor, DecorationStyle.primaryColor, DecorationStyle.secondaryColor))
        binding.outlinedButton.setOnClickListener { pay(PaymentRequest.BankTransfer) }
        binding.closeButton.setOnClickListener { sendResultUp(requestKey, bundleOf("OUTPUT_CTA_TYPE_KEY" to PaymentFlow.AdAction.GoHome)) }
        // The footer holds only error messages and stays hidden until showMessage gets a non-blank
        // one.
        binding.footerView.isVisible = false

        // The publish result's choice is this screen's outcome
        parentFragmentManager.setFragmentResultListener(RESULT_KEY, viewLifecycleOwner) { _, result ->
            val action = result.getParcelable<PaymentFlow.NavigationAction>("OUTPUT_CLOSE_TYPE_KEY")
            // A missing action, or any action other than Navigate, falls back to InsertNewAd; a
            // Navigate action passes its own type up unchanged.
            val ctaType = (action as? PaymentFlow.NavigationAction.Navigate)?.type ?: PaymentFlow.AdAction.InsertNewAd
            sendResultUp(requestKey, bundleOf("OUTPUT_CTA_TYPE_KEY" to ctaType))
        }
    }

    /**
     * Inflates a label-value row straight into actionsContainer, so rows appear in the order they
     * are added.
     */
    private fun addRow(label: String, value: String) {
        val row = LabelRowBinding.inflate(layoutInflater, binding.actionsContainer, true)
        row.labelView.text = label
        row.valueView.text = value
    }

    private fun pay(request: PaymentRequest) {
        // Ignores taps while an earlier payment is still running, so a double tap sends the order
        // once.
        if (payJob?.isActive == true) return
        payJob = lifecycleScope.launch {
            val answer = try {
                // Sends the order id as a string, the chosen mode, no payment operation, the
                // user's address id and two true flags.
                ServiceLocator.consentService(data.order.orderId.toString(), request, null, data.userInfo.addressId, true, true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Prefers the message of an HTTP error carried as the cause and falls back to the
                // exception's own message; a null result hides the footer.
                showMessage((e.cause as? ApiError.HttpError)?.errorMessage ?: e.message)
                return@launch
            }
            val result = when (answer) {
                is XitiEvent.BannerXitiEvent -> PaymentFlow.PaymentResult.BannerNotice(answer.bannerText, answer.details.map { it.label to it.value })
                is XitiEvent.DetailsXitiEvent -> PaymentFlow.PaymentResult.PaymentDetailsResult(answer.details.map { it.label to it.value }, !data.userInfo.autoValidation)
                is XitiEvent.ThreeFieldXitiEvent -> {
                    // Shows whichever of the two texts are non-null, one per line; when both are
                    // null the joined text is empty and the footer stays hidden.
                    showMessage(listOfNotNull(answer.first, answer.second).joinToString("\n"))
                    return@launch
                }
            }
            // The result screen reports to RESULT_KEY, which the listener set up in onViewCreated
            // receives.
            val screen = PaymentFlows.createAdSearch(RESULT_KEY, result, data.userInfo.isPro).state
            // Shown over this screen, in its container
            parentFragmentManager.beginTransaction().add(id, screen).commitNowAllowingStateLoss()
        }
    }

    private fun showMessage(message: String?) {
        binding.footerView.text = message
        binding.footerView.isVisible = !message.isNullOrBlank()
    }

    companion object {
        private const val RESULT_KEY = "CheckoutFragment_RESULT_KEY"

        /**
         * The request key and data go in the arguments bundle, so they survive the fragment being
         * recreated.
         */
        fun newInstance(requestKey: String, data: Checkout.CheckoutData): CheckoutFragment =
            CheckoutFragment().apply {
                arguments = bundleOf("REQUEST_KEY" to requestKey, "CHECKOUT_DATA_KEY" to data)
            }
    }
}
