/*
 * Hosts a gallery section component, rendering UI state from GalleryViewModel and relaying the
 * component's user events outward. Initial data comes from the newInstance arguments, and later
 * changes arrive through the public setters, all of which forward to the view model. An
 * ImageSelected event opens a second GalleryFragment in Fullscreen mode as a modal tagged
 * TAG_FULLSCREEN, with this fragment as its listener delegate. Closing it therefore calls back
 * into onFullscreenClosed here, which stores the index and pops the back stack. Most other clicks
 * go to the optional listener delegate and are dropped when none is set.
 */
package app.gallery2

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import app.admode.AdDisplayMode
import app.admode.AdState
import app.binding.AdGalleryBinding
import app.gallery.GalleryFragmentHost
import app.listeners.GalleryListener
import app.navigation.BaseScreenFragment
import app.support2.Delegates
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelTextButton
import ui.helpers.findFragmentWithTag
import ui.helpers.showModal

class GalleryFragment :
    BaseScreenFragment(),
    GalleryFragmentHost,
    GalleryListener {

    companion object {
        fun newInstance(
            images: List<ImageDescriptor>,
            fullSizeImages: List<ImageDescriptor>,
            mode: AdDisplayMode,
            index: Int,
            addPhotoButtonModel: ModelTextButton?,
        ) = GalleryFragment().apply {
            // The view model factory receives this bundle as defaultArgs, so these keys are the
            // contract with GalleryViewModel; two are literals that mirror the private constants'
            // naming.
            arguments = bundleOf(
                "GalleryFragmentViewModel_SAVED_STATE_MODE" to mode,
                "GalleryFragmentViewModel_SAVED_STATE_IMAGES" to images,
                SAVED_STATE_IMAGES_FULL_SIZE to fullSizeImages,
                SAVED_STATE_ADD_PHOTO_BUTTON to addPhotoButtonModel,
                SAVED_STATE_INDEX to index,
            )
        }

        private const val SAVED_STATE_ADD_PHOTO_BUTTON =
            "GalleryFragmentViewModel_SAVED_STATE_ADD_PHOTO_BUTTON"
        private const val TAG_FULLSCREEN = "GalleryFragment_TAG_FULLSCREEN"
        private const val SAVED_STATE_IMAGES_FULL_SIZE =
            "GalleryFragmentViewModel_SAVED_STATE_IMAGES_FULL_SIZE"
        private const val SAVED_STATE_INDEX = "GalleryFragmentViewModel_SAVED_STATE_INDEX"
    }

    private var _binding: AdGalleryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding
        get() = _binding!!

    private val viewModel: GalleryViewModel by viewModels {
        GalleryViewModel.GalleryViewModelFactory(
            defaultArgs = arguments,
            owner = this,
        )
    }
    /**
     * Read only through getListenerDelegate; every forwarded callback uses ?. and does nothing
     * while this is null.
     */
    private var listener: GalleryListener? by Delegates.weak()

    init {
        flags.set(1, true)
    }

    private fun bindListener() {
        binding.gallerySectionComponent.setListener(this)
    }

    private fun observeFlows() {
        // Collection is tied to the view lifecycle scope, so it is cancelled when the view is
        // destroyed and never renders into a nulled binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect {
                binding.gallerySectionComponent.render(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only ImageSelected events are handled; any other event is ignored.
            viewModel.eventFlow.collect { event ->
                if (event !is GalleryViewModel.GalleryEvent.ImageSelected) return@collect

                // The fullscreen copy gets event.images for both lists and no add-photo button,
                // starting at the tapped index.
                val fullscreen = GalleryFragment.newInstance(
                    images = event.images,
                    fullSizeImages = event.images,
                    mode = AdDisplayMode.Fullscreen,
                    index = event.index,
                    addPhotoButtonModel = null,
                )
                    .apply { setListenerDelegate(this@GalleryFragment) }
                activity?.supportFragmentManager?.showModal(
                    fullscreen,
                    activity,
                    TAG_FULLSCREEN,
                    false,
                )
            }
        }
    }

    fun getListenerDelegate(): GalleryListener? = listener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AdGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListener()
        observeFlows()
    }

    /**
     * Needs a live view, since it reads from the binding.
     */
    fun getImageToShare(): Bitmap = binding.gallerySectionComponent.getImageToShare()

    fun setAddPhotoButton(addPhotoButton: ModelTextButton) {
        viewModel.setAddPhotoButton(addPhotoButton)
    }

    fun setImages(
        newImages: List<ImageDescriptor>,
        newFullSizeImages: List<ImageDescriptor>,
    ) {
        viewModel.setImages(newImages, newFullSizeImages)
    }

    /**
     * Both add-photo callbacks end in the same delegate call, onAddPhotoClick.
     */
    override fun onAddPhotoButtonClick() {
        getListenerDelegate()?.onAddPhotoClick()
    }

    override fun onImageClick(index: Int) {
        viewModel.selectImage(index)
    }

    override fun onPageChanged(index: Int) {
        getListenerDelegate()?.onPageChanged(index)
    }

    override fun onAddPhotoClick() {
        getListenerDelegate()?.onAddPhotoClick()
    }

    /**
     * Finds an already shown fullscreen gallery by its tag and points its delegate back at this
     * fragment; the as? cast makes this a no-op when no such fragment exists.
     */
    override fun onRootResumed() {
        (
            activity
                ?.supportFragmentManager
                ?.findFragmentWithTag(TAG_FULLSCREEN) as? GalleryFragment
            )
            ?.setListenerDelegate(this)
    }

    override fun onShareClick() {
        getListenerDelegate()?.onShareClick()
    }

    override fun onComparatorClick() {
        getListenerDelegate()?.onComparatorClick()
    }

    /**
     * In a fullscreen instance the delegate is the opening fragment, so this lands in that
     * fragment's onFullscreenClosed with the last page shown.
     */
    override fun onCloseFullscreenClick(index: Int) {
        getListenerDelegate()?.onFullscreenClosed(index)
    }

    override fun onFavoriteClick() {
        getListenerDelegate()?.onFavoriteClick()
    }

    /**
     * Stores the index so the inline gallery shows the page the user left fullscreen on, then pops
     * the top back-stack entry.
     */
    override fun onFullscreenClosed(index: Int) {
        viewModel.setIndex(index)
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCloseClick() {
        getListenerDelegate()?.onCloseClick()
    }

    fun setLoading(loading: Boolean) {
        viewModel.setShowAddPhotoButtonFlag(loading)
    }

    fun setEmpty(empty: Boolean) {
        viewModel.setShowCounterFlag(empty)
    }

    fun setState(state: AdState) {
        viewModel.setState(state)
    }

    fun setSelectionMode(isSelectable: Boolean) {
        viewModel.setPaused(isSelectable)
    }

    fun setIndex(index: Int) {
        viewModel.moveToIndex(index)
    }

    fun setListenerDelegate(newListener: GalleryListener?) {
        listener = newListener
    }
}
