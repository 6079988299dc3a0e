/*
 * Hosts the payment step of ad insertion. It embeds a payment screen built from the CTA view
 * model's checkout data and forwards that screen's results to the parent form's view model. A
 * result the child posts under the shared tag key reaches onCtaResult. It then passes through
 * CtaViewModel.submitCta and its flow and ends in AdFormViewModel.onCtaClicked. The
 * options-listener methods hold no form state: this step never reports itself complete or valid
 * and leaves the draft unchanged.
 */
package app.payment.insertion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adinsertion.AdFormViewModel
import app.binding.InsertionPaymentBinding
import app.checkout.model.PaymentFlow
import app.legal.ServiceHolder
import app.navigation.BaseScreenFragment
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.insertion.options.InsertionOptionsListener
import app.insertion.options.OptionsListener

class InsertionPaymentFragment : BaseScreenFragment(), InsertionOptionsListener {

    /**
     * Scoped to the parent fragment, so this screen shares the form's view model instead of owning
     * its own.
     */
    private val parentViewModel: AdFormViewModel by viewModels({ requireParentFragment() })

    private val ctaViewModel: CtaViewModel by viewModels {
        // Built lazily on first access; requireNotNull throws IllegalArgumentException if the
        // parent has no config yet.
        val createdClassified = requireNotNull(parentViewModel.getConfig())
        val address = parentViewModel.draft.informationViewModel.address
        // A missing address passes a null id, which makes insertionRequest null and leaves the
        // payment container empty.
        CtaViewModel.CtaViewModelFactory(this, createdClassified, address?.id)
    }


    private var presenter: OptionsListener? = null
    private var binding: InsertionPaymentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private fun getBinding(): InsertionPaymentBinding = binding!!


    init {
        flags[1] = true
    }

    private fun showPaymentFragment() {
        // The child manager restores an existing payment fragment after recreation, so this tag
        // check prevents adding a second one.
        if (childFragmentManager.findFragmentByTag("InsertionPaymentFragment_ROOT_TAG") == null) {
            val insertionRequest = ctaViewModel.insertionRequest
            if (insertionRequest != null) {
                val fragment = ServiceHolder.payment
                        .createAd("InsertionPaymentFragment_ROOT_TAG", insertionRequest)
                        .state
                // Runs synchronously and is tolerated even after state has been saved.
                childFragmentManager.beginTransaction()
                        .replace(
                                R.id.payment_container,
                                fragment,
                                "InsertionPaymentFragment_ROOT_TAG"
                        )
                        .commitNowAllowingStateLoss()
            }
        }
    }

    private fun collectCtaState() {
        // Tied to the view lifecycle, so collection stops in onDestroyView and starts again with
        // the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            ctaViewModel.ctaFlow.collectLatest {
                when (it) {
                    is CtaViewModel.CtaAction.SubmitAction -> parentViewModel.onCtaClicked(it.ctaType)
                }
            }
        }
    }

    private fun listenForCtaResult() {
        // Uses the same string as the child's tag. Results set for this key before registration
        // are held and delivered once the listener exists.
        childFragmentManager.setFragmentResultListener("InsertionPaymentFragment_ROOT_TAG", viewLifecycleOwner, ::onCtaResult)
    }

    override fun setListener(listener: OptionsListener?) {
        presenter = listener
    }

    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, reason: String?) {

    }

    override fun isComplete(): Boolean = false
    override fun isValid(): Boolean = false
    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft = immutableModelClassified

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = InsertionPaymentBinding.inflate(
                inflater, container,
                false
        )
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPaymentFragment()
        collectCtaState()
        listenForCtaResult()
    }

    private fun onCtaResult(requestKey: String, result: Bundle) {
        // A missing key or a value of another type yields null, which submitCta turns into
        // InsertNewAd.
        val ctaType = result.getSerializable("OUTPUT_CTA_TYPE_KEY") as? PaymentFlow.AdAction
        ctaViewModel.submitCta(ctaType)
    }

    companion object {
        fun create(): InsertionPaymentFragment =
                InsertionPaymentFragment()
    }
}
