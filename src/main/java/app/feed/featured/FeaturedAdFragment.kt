/*
 * Shows the ad view's photo section by placing a gallery child fragment into its frame. It
 * collects the section view model's submit states. The first state that carries an ad, whether a
 * Success or a Preview, adds a GalleryFragment under a fixed tag. Every later state finds that tag
 * and returns, including a child the manager restored.
 */
package app.feed.featured

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ad.view.SubmitResult
import ads.AdType
import app.admode.AdDisplayMode
import app.binding.AdviewGallerySectionBinding
import app.feed.ads.AdSectionFragment
import app.gallery2.GalleryFragment
import com.mbdiffusion.truckscorner.R
import kotlinx.coroutines.flow.collectLatest

/**
 * The ad view's photo section: the ad's images in the embedded gallery, opened on the first
 * image. The gallery is placed once the ad is shown and kept for later states of the same ad.
 */
class FeaturedAdFragment : AdSectionFragment() {

    override val type: AdType
        get() = AdType.Featured

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: AdviewGallerySectionBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AdviewGallerySectionBinding.inflate(inflater, container, false)
        // The section's frame is the gallery's container, so it carries a fixed id the child is
        // placed (and restored) under.
        binding!!.gallerySection.id = R.id.featuredGallery
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs only while the view is at least started, and it is cancelled with the
        // view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.stateFlow.collectLatest { renderState(it) } }
    }

    private fun renderState(state: SubmitResult) {
        // Only a Success or Preview whose ad is non-null goes on; any other state, or a null ad,
        // leaves the section as it is.
        val ad = when (state) {
            is SubmitResult.Success, is SubmitResult.Preview -> state.getAd()
            else -> null
        } ?: return
        if (childFragmentManager.findFragmentByTag(GALLERY_TAG) != null) return
        // Start index 0 opens the gallery on the first image, shown in embedded mode.
        val gallery = GalleryFragment.newInstance(ad.adImages, ad.adOriginalImages, AdDisplayMode.Embedded, 0, null)
        childFragmentManager.beginTransaction().replace(R.id.featuredGallery, gallery, GALLERY_TAG).commit()
    }

    companion object {
        private const val GALLERY_TAG = "GalleryFragment_TAG"
    }
}
