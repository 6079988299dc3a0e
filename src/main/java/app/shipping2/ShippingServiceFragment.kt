/*
 * Shows the shipping services screen for one ad: a localized title, a transport-service button
 * group, a carrier registration section and a button to service details. User actions go to
 * ShippingViewModel, which posts events that handleEvent turns into navigation: details open
 * inside the navigation host, while quotation requests and contact-us dialogs open as modals
 * wrapped in NavigationHostFragment under fixed tags. onRootResumed finds those modals by the same
 * tags and registers this fragment on their roots again, so an open modal calls back into the
 * current instance. The view binding is valid only between onCreateView and onDestroyView.
 */
package app.shipping2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.ShippingServiceBinding
import app.codes.FieldCode
import app.root.AppContainer
import id.CarrierRegistrationListener
import id.DialogTexts
import app.apptype.current
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.progress2.ShippingServiceFragment as ShippingServiceDetailsFragment
import app.support2.weak
import classified.view.ButtonListener
import classified.view.ButtonModel
import contactus.ContactCallback
import contactus.ContactInfo
import contactus.DialogRequestFactory
import eu.fenrifen.core.models.ApplicationType
import shipping.requestquotation.RequestQuotationListener
import shipping.requestquotation.RequestQuotationStep1Fragment
import shipping.ShippingServiceListener
import ui.helpers.findTaggedFragment
import ui.helpers.showModal

class ShippingServiceFragment : BaseScreenFragment(), ButtonListener, CarrierRegistrationListener, RequestQuotationListener, ContactCallback {

    private val viewModel by viewModels<ShippingViewModel> {
        // Bundle.getInt yields 0 for a missing key, so requireNotNull only fails when no arguments
        // were set at all; newInstance stores the id under this same key.
        ShippingViewModel.Factory(requireNotNull(arguments?.getInt("AD_ID")))
    }

    private var binding: ShippingServiceBinding? = null
    private val checkedBinding: ShippingServiceBinding
        get() = binding!!

    var listener: ShippingServiceListener? by weak()

    companion object {

        fun newInstance(adId: Int): ShippingServiceFragment {
            return ShippingServiceFragment().also {
                val bundle = Bundle()
                bundle.putInt("AD_ID", adId)
                it.arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShippingServiceBinding.inflate(inflater, container, false)
        return checkedBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view's lifecycle, so events stop reaching this fragment once its view
        // is destroyed; an event whose getContent() gives null is ignored.
        viewModel.events.observe(viewLifecycleOwner) { it?.getContent()?.let { event -> handleEvent(event) } }

        bindContent()
    }

    private fun handleEvent(event: ShippingEvent) {
        when(event) {
            is ShippingEvent.ServiceDetailsEvent -> {
                val fragment = ShippingServiceDetailsFragment.newInstance(event.adId)
                navigationHost?.showInsideNavHost(fragment, "ShippingServiceFragment_TAG")
            }
            is ShippingEvent.QuotationRequestEvent -> {
                val fragment = RequestQuotationStep1Fragment.newInstance(event.adId)
                fragment.setListener(this)
                val supportFragmentManager = activity?.supportFragmentManager ?: return
                // Wrapped in NavigationHostFragment so the request's own screens stack inside the
                // modal; closeAndNotify pops and onRootResumed looks up this same tag.
                supportFragmentManager.showModal(NavigationHostFragment.newInstance(fragment), activity, "RequestQuotationStep1Fragment_TAG")
            }
            is ShippingEvent.ContactUsEvent -> {
                val dialog = DialogRequestFactory.createDialog(event.type)
                dialog.setContactCallback(this)
                val supportFragmentManager = activity?.supportFragmentManager ?: return
                // Shown under its own tag so onRootResumed can find it and set the contact
                // callback again.
                supportFragmentManager.showModal(NavigationHostFragment.newInstance(dialog.toFragment()), activity, "ShippingServiceFragment_CONTACT_US_TAG")
            }
        }
    }

    private fun bindContent() {

        val localizer = AppContainer.localization().localizer()

        // A when used as a value must cover every application type, and each type gets its own
        // title code.
        val localizedTitle = when(ApplicationType.current()) {
            ApplicationType.AGRIAFFAIRES -> FieldCode.Code30230
            ApplicationType.MACHINERY_ZONE -> FieldCode.Code30231
            ApplicationType.TRUCKS_CORNER -> FieldCode.Code78508
        }
        // Localized strings can carry markup that would show as literal text here: <br/> is
        // dropped from the title, and <b>, </b> and </p> from the registration texts below.
        checkedBinding.textView.text = localizer.localize(localizedTitle.code).replace("<br/>", "")
        val freight = localizer.localize(FieldCode.Code30233.code)
        val storage = localizer.localize(FieldCode.Code30234.code)
        val consolidation = localizer.localize(FieldCode.Code30235.code)
        val envelopes = localizer.localize(FieldCode.Code30236.code)
        val buttonsTitle = localizer.localize(FieldCode.Code30232.code)
        // Button labels are passed in this order: freight, storage, consolidation, envelopes.
        checkedBinding.transportService.setModel(ButtonModel(buttonsTitle, listOf(freight, storage, consolidation, envelopes)))
        checkedBinding.transportService.setListener(this)

        val carrierRegistrationTitle = localizer.localize(FieldCode.Code74727.code)
        val registrationTitle = localizer.localize(FieldCode.Code28843.code).replace("<b>", "").replace("</b>", "")
        val registrationIntro = localizer.localize(FieldCode.Code28844.code).replace("<b>", "").replace("</b>", "").replace("</p>", "")
        val systemConditions = localizer.localize(FieldCode.Code28689.code)
        // %site% is replaced by the configured application type's display name.
        val systemCondition1 = localizer.localize(FieldCode.Code28846.code).replace("%site%", AppContainer.services().configuration().applicationType().displayName)
        val systemCondition2 = localizer.localize(FieldCode.Code28847.code)
        val systemCondition3 = localizer.localize(FieldCode.Code28849.code)
        val activation = localizer.localize(FieldCode.Code28851.code)
        // Title and intro are joined by a blank line, and the three conditions become one line
        // each, each line starting with "- ".
        checkedBinding.carrierRegistrationSection.setModel(
            DialogTexts(
                carrierRegistrationTitle,
                registrationTitle + "\n\n" + registrationIntro,
                systemConditions,
                "- $systemCondition1\n- $systemCondition2\n- $systemCondition3",
                activation
            )
        )
        checkedBinding.carrierRegistrationSection.setListener(this)


        checkedBinding.listButton.text = localizer.localize(FieldCode.Code30237.code)
        // Only posts an event; navigation happens when handleEvent receives the
        // ServiceDetailsEvent.
        checkedBinding.listButton.setOnClickListener { viewModel.showServiceDetails() }
    }

    override fun closeAndNotify() {
        // Pops the request's modal (and what is over it) at once, before the listener is told the
        // screen has closed; a pop without a name would go into the modal's own screens.
        activity?.supportFragmentManager?.popBackStackImmediate("RequestQuotationStep1Fragment_TAG", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        listener?.onClosed()
    }

    override fun popBackStack() {
        // Pops just the top back stack entry, synchronously, whatever screen it belongs to.
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    override fun onQuotationRequested() {
        // Goes through the view model so the quotation analytics event is sent before the event
        // that opens the modal.
        viewModel.requestQuotation()
    }

    override fun getToolbarTitle(context: Context): String = AppContainer.localization().localizer().localize(FieldCode.Code29564.code)

    override fun onRootResumed() {
        // Uses the same tags as handleEvent; a modal that is absent or has a root of another type
        // is skipped.
        val fragment = activity?.supportFragmentManager?.findTaggedFragment("RequestQuotationStep1Fragment_TAG") as? NavigationHostFragment
        (fragment?.rootFragment as? RequestQuotationStep1Fragment)?.apply {
            setListener(this@ShippingServiceFragment)
        }

        val contactFragment = activity?.supportFragmentManager?.findTaggedFragment("ShippingServiceFragment_CONTACT_US_TAG") as? NavigationHostFragment
        (contactFragment?.rootFragment as? ContactInfo)?.apply {
            setContactCallback(this@ShippingServiceFragment)
        }
    }

    override fun onContactUsRequested() {
        // Routed like onQuotationRequested: analytics first, then a ContactUsEvent that opens the
        // dialog.
        viewModel.requestContactUs()
    }
}
