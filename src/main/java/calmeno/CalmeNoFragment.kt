/*
 * Shows the related-ads section of an ad screen and opens the detail page of a related ad when the
 * user taps it. Submit results arrive through the shared view model's state flow and drive the
 * section's content and visibility. Taps reach the view model through this fragment's listener
 * role. The resulting contact command returns as a message, which pushes the detail fragment into
 * the parent's navigation host.
 */
package calmeno

import ad.view.AdDetailFragment
import ad.view.AdMessageCommand
import ad.view.SubmitResult
import ads.AdType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.root.AppContainer
import app.ad.ClassifiedAd
import app.binding.AdViewSectionCalmeNoBinding
import app.feed.ads.AdSectionFragment
import app.navigation.BaseScreenFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import com.bumptech.glide.Glide
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent
import app.features.FeatureFlag
import kotlinx.coroutines.flow.collectLatest

class CalmeNoFragment : AdSectionFragment(), MBDCalmeNoSectionComponent.Listener {

    /**
     * Set only between onCreateView and onDestroyView; binding2 throws outside that window.
     */
    private var binding: AdViewSectionCalmeNoBinding? = null
    private val binding2 get() = binding!!

    /**
     * Created on first use and tied to this fragment's lifecycle.
     */
    private val glideManager by lazy { Glide.with(this) }

    override val type: AdType get() = AdType.Display2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = AdViewSectionCalmeNoBinding.inflate(inflater, container, false)

        return binding2.root

    }

    override fun onDestroyView() {

        super.onDestroyView()

        binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        observeData()
        bindListener()

    }

    /**
     * Forwards component taps to onRelatedAdClicked.
     */
    private fun bindListener() { binding2.calmeNoComponent.listener = this }

    override fun onRelatedAdClicked(classified: ModelRelatedClassified) = viewModel.onContactSeller(classified)

    private fun observeData() {

        // Collection runs only while the view is started, and collectLatest cancels an unfinished
        // render when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel
                .stateFlow
                .collectLatest { renderState(it) }
        }

        viewModel.getMessagesLiveData().observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { handleEvent(it) }
        }

    }

    /**
     * A Success whose ad is null, or whose handler is not an InsertionGrant, leaves visibility
     * unchanged; any other state hides the section.
     */
    private fun renderState(state: SubmitResult) {
        when (state) {

            is SubmitResult.Success -> state.adModel?.let { ad ->
                val models = sizes.createHandler(ad, type) as? InsertionGrant
                models?.let {
                    binding2.calmeNoComponent.bindUiModel(models.adCategory, glideManager)
                    // Visible only when the feature flag is on and the related classifieds list is
                    // non-empty; an empty or null list hides it.
                    binding2.calmeNoComponent.visibility = if (AppContainer.featureFlags().isEnabled(FeatureFlag.AdViewCalmeNo) &&
                            models.adCalmeNo?.classifieds?.isNotEmpty() == true
                        ) View.VISIBLE else View.GONE
                }
            }

            else -> binding2.calmeNoComponent.visibility = View.GONE
        }
    }

    private fun handleEvent(event: AdMessageCommand) {
        // Other message commands are ignored here.
        if (event is AdMessageCommand.ContactSellerCommand) {
            showAd(event.ad, event.canContact)
        }
    }

    private fun showAd(ad: ClassifiedAd, boosted: Boolean) {
        // canContact is passed as hideDealerButton, and the ad's view count becomes part of the
        // navigation tag.
        var fragment = AdDetailFragment.newInstance(ad, hideDealerButton = boosted)
        (parentFragment as? BaseScreenFragment)?.navigationHost?.showInsideNavHost(fragment, "AdFragment_TAG" + ad.views)
        // A view notification is posted only when a view count is present.
        ad.views?.let { NotificationCenter.getDefault().post(NotificationName.Viewed, it.toInt()) }
    }

}
