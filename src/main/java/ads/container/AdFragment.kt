/*
 * Hosts an ad title area inside a premium ad section. Once the view is started, it collects the
 * view model's submit state. For a preview or success state carrying an ad, it swaps a matching
 * child fragment into the title container. It passes itself to that child as header listener, so
 * link taps come back through openIntent.
 */
package ads.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ad.view.SubmitResult
import ad.view.ad
import ads.AdType
import app.ad.ClassifiedAd
import app.adview.AdFragmentFactory
import app.binding.AdViewSectionTitleBinding
import app.classified2.AdHeaderComponentListener
import app.feed.ads.AdSectionFragment
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.AdDisplayType
import kotlinx.coroutines.flow.collectLatest

class AdFragment : AdSectionFragment(), AdHeaderComponentListener {
    override val type: AdType
        get() = AdType.Premium

    /**
     * Built on first use, then reused for every child fragment this instance creates.
     */
    private val adFactory by lazy {
        AdFragmentFactory()
    }

    /**
     * Called back by the child fragment, with the url passed unchanged, possibly null, to the view
     * model to build the intent.
     */
    override fun openIntent(url: String?) {
        startActivity(
            viewModel.createLinkIntent(url)
        )
    }

    private var binding: AdViewSectionTitleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is only set in
     * between.
     */
    private val getBinding get() = binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AdViewSectionTitleBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        collectEvents()
    }

    private fun collectEvents() {
        // Scoped to the view lifecycle so collection ends with the view and pauses while it is
        // below started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateFlow.collectLatest { handleEvent(it) }
        }
    }

    private fun handleEvent(state: SubmitResult) {
        when (state) {
            is SubmitResult.Preview -> {
                // A state with no ad leaves whatever child is already shown.
                val ad = state.ad ?: return
                // Replace keeps a single child in the container, so a later Success swaps out the
                // preview.
                childFragmentManager.beginTransaction()
                    .replace(R.id.titleContainer, createAdFragment(ad, true))
                    .commit()
            }

            is SubmitResult.Success -> {
                val ad = state.ad ?: return
                childFragmentManager.beginTransaction()
                    .replace(R.id.titleContainer, createAdFragment(ad, false))
                    .commit()
            }

            else -> {}
        }
    }


    private fun createAdFragment(ad: ClassifiedAd, isPreview: Boolean): Fragment{
        val type = AdDisplayType.fromClassified(ad)
        return adFactory.createFragment(ad, type, viewModel.isLoggedIn, isPreview, this)
    }
}
