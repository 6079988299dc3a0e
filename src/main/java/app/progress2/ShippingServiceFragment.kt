/*
 * Shows the carriers available for one ad and turns taps on them into actions. The ad id comes
 * from the "AD_ID" argument that newInstance sets, and it goes into the view model factory.
 * onViewCreated subscribes to three view model streams. State pairs are rendered as the list or as
 * a retry panel. One-shot contact events become a browser intent or a modal dialog. The loading
 * flag adds or removes a tagged overlay fragment in the activity. Row taps come back through
 * ProgressListener with the row position, retry taps come back through RetryListener, and both
 * hand off to the view model.
 */
package app.progress2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.mbdiffusion.truckscorner.R
import app.binding.TransporterListingBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.localization.Localizer
import app.util.Pair2
import contactus.DialogRequestFactory
import textinput.TextInputFragment
import ui.helpers.showModal
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.failure.FailedState
import app.failure.RetryListener

class ShippingServiceFragment : BaseScreenFragment(), Observer<Pair2<ListingState>>,RetryListener,
    ProgressListener {

    /**
     * requireNotNull fails only when no arguments Bundle is set at all; a Bundle without "AD_ID"
     * still passes, and getInt gives 0.
     */
    private val viewModel by viewModels<ShippingServiceViewModel> {
        ShippingServiceViewModel.ShippingServiceViewModelFactory(requireNotNull(arguments?.getInt("AD_ID")))
    }

    private var binding: TransporterListingBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val safeBinding
        get() = binding!!

    private fun renderState(state: ListingState) {
        when (state) {
            is ListingState.ErrorState -> {
                safeBinding.listRecyclerView.visibility = View.GONE
                safeBinding.failedStateComponent.visibility = View.VISIBLE
                safeBinding.failedStateComponent.setClicked(false)
            }
            is ListingState.LoadedState -> {
                safeBinding.listRecyclerView.visibility = View.VISIBLE
                safeBinding.failedStateComponent.visibility = View.GONE
                // Everything is set again on each loaded state, except the item decoration, which
                // is added only once.
                context?.let {
                    safeBinding.listRecyclerView.layoutManager = LinearLayoutManager(it)
                    if (safeBinding.listRecyclerView.itemDecorationCount == 0) {
                        // The spacing is 15 dp converted to pixels and truncated; at density 2.0
                        // that is 30 px, and at 1.5 it is 22 px.
                        safeBinding.listRecyclerView.addItemDecoration(
                            AccountListingItemDecoration(
                                (it.resources.displayMetrics.density * 15).toInt()
                            )
                        )
                    }
                    // The adapter gets this fragment as its listener, so taps on a row's contact
                    // or website come back to onProgressChanged or onProgressComplete.
                    safeBinding.listRecyclerView.adapter =
                        TransporterAdapter(state.carriers.carriers, this)
                }
            }
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return Localizer.localize(
            AppContainer.localizationSource.translations,
            FieldCode.Code30237.code
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TransporterListingBinding.inflate(inflater, container, false)
        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy be released; after this, any
        // safeBinding access throws.
        binding = null
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoadingFragment(null)
        } else {
            hideLoadingFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers are tied to viewLifecycleOwner, so they stop with the view. LiveData hands
        // its current value to a new observer, so a recreated view renders the last state it held.
        viewModel.state.observe(viewLifecycleOwner, this)
        // Events whose content comes back null are skipped; only a non-null action is dispatched.
        viewModel.contactEvents.observe(viewLifecycleOwner) { event ->
            event?.getContent()?.let { action ->
                dispatchAction(action)
            }
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            onLoadingChanged(isLoading)

        }
        // Loading starts only when there is no saved state; otherwise the screen relies on
        // whatever the view model already holds.
        if (savedInstanceState == null) {
            viewModel.loadCarriers()
        }
        setupRetry()
    }

    private fun setupRetry() {
        // The retry panel reports taps to onRetryClicked and shows a localized message with the
        // retry icon.
        safeBinding.failedStateComponent.setListener(this)
        val state = FailedState(
            Localizer.localize(
                AppContainer.localizationSource.translations,
                FieldCode.Code91018.code
            ),
            R.drawable.ic_retry
        )
        safeBinding.failedStateComponent.bind(state)
    }

    /**
     * Only the newest state (the pair's second) is rendered; a null pair or null second is ignored.
     */
    override fun onChanged(t: Pair2<ListingState>?) {
        t?.let {
            t.second?.let {
                renderState(it)
            }

        }
    }

    override fun onRetryClicked() {
        viewModel.retry()
    }

    override fun onProgressChanged(position: Int) {
        viewModel.onContactClicked(position)
    }

    override fun onProgressComplete(position: Int) {
        viewModel.onWebsiteClicked(position)
    }

    private fun dispatchAction(action: ShippingAction) {
        action.handleAction()
    }

    private fun hideLoadingFragment() {
        // The overlay is found by the same tag that showLoadingFragment adds it under; if none is
        // present, or it is not a TextInputFragment, nothing is removed.
        val binder =
            activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
                    as? TextInputFragment ?: return
        activity?.supportFragmentManager?.beginTransaction()?.remove(binder)?.commit()
    }

    companion object {
        private const val CONTACT_US_TAG: String = "ShippingServiceFragment_CONTACT_US_TAG"

        /**
         * The id stored here is the one the viewModels factory reads back from the arguments.
         */
        fun newInstance(adId: Int): ShippingServiceFragment {
            val fragment = ShippingServiceFragment()
            val arguments = Bundle()
            arguments.putInt("AD_ID", adId)
            fragment.arguments = arguments
            return fragment
        }
    }


    private fun ShippingAction.handleAction() {
        when (this) {
            is ShippingAction.OpenUrl -> openUrl(this.url)
            is ShippingAction.ContactUs -> {
                // A contact request is turned into a dialog description, and its destination is
                // shown as a modal under CONTACT_US_TAG.
                val info = DialogRequestFactory.createDialog(this.type)
                activity?.supportFragmentManager?.showModal(
                    NavigationHostFragment.FACTORY.create(info.destination),
                    activity, CONTACT_US_TAG
                )
            }
        }
    }

    private fun showLoadingFragment(text: String?) {

        // The tag check keeps repeated loading=true values from stacking a second overlay.
        if (activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") != null) {
            return
        }

        activity?.supportFragmentManager?.let {
            val ft = it.beginTransaction()
            val binder = TextInputFragment.create(text)
            // The overlay is added to the activity's rootContainer through the activity's fragment
            // manager, not through this fragment's own view.
            ft.add(R.id.rootContainer, binder, "NOTIFICATION_LOADING_FRAGMENT_TAG")
            ft.commit()
        }
    }

    private fun openUrl(url: String) {
        var mUrl = url
        if (!url.startsWith("http://") && !url.startsWith("https://")) mUrl = "http://$url"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(mUrl)
        startActivity(i)
    }
}
