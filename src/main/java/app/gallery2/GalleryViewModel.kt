/*
 * Holds a gallery's images, current position and display flags for the UI, and keeps most of them
 * in a SavedStateHandle so they survive process recreation. Each public setter changes one value
 * and then calls publishState, which rebuilds the whole UI model and pushes it into uiState, so
 * collectors always receive a complete snapshot. A tap on an image in embedded mode is sent
 * separately as a one-shot event that carries the full-size list. When no images have been saved,
 * a placeholder drawable is shown while the image count stays at zero.
 */
package app.gallery2

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.addoption.Option
import app.admode.AdDisplayMode
import app.admode.AdDisplayMode.Embedded
import app.admode.AdState
import buttons.ButtonStyle
import app.gallery.MBDGallerySectionComponentUIModel as GalleryComponentUIModel
import app.ui2.savedStateFlow
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelTextButton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GalleryViewModel(handle: SavedStateHandle) : ViewModel() {

    private val savedStateHandle = handle

    /**
     * The defaultArgs bundle seeds the SavedStateHandle that is passed to the view model, so
     * saved-state values can come from the caller's arguments.
     */
    class GalleryViewModelFactory(
        defaultArgs: Bundle?,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            @Suppress("UNCHECKED_CAST")
            return GalleryViewModel(handle) as T
        }
    }

    companion object {
        private const val SAVED_STATE_UIMODEL = "GalleryFragmentViewModel_SAVED_STATE_UIMODEL"
        private const val SAVED_STATE_ADD_PHOTO_BUTTON =
            "GalleryFragmentViewModel_SAVED_STATE_ADD_PHOTO_BUTTON"
        private const val SAVED_STATE_IMAGES = "GalleryFragmentViewModel_SAVED_STATE_IMAGES"
        private const val SAVED_STATE_IMAGES_FULL_SIZE =
            "GalleryFragmentViewModel_SAVED_STATE_IMAGES_FULL_SIZE"
        private const val SAVED_STATE_INDEX = "GalleryFragmentViewModel_SAVED_STATE_INDEX"
        private const val SAVED_STATE_MODE = "GalleryFragmentViewModel_SAVED_STATE_MODE"
    }

    sealed class GalleryEvent {
        class ImageSelected(val index: Int, val images: List<ImageDescriptor>) : GalleryEvent()
    }

    /**
     * savedStateFlow binds the UI model flow to its own key; GalleryComponentUIModel.empty() is
     * the initial value handed to it.
     */
    private val mutableUiState = savedStateHandle.savedStateFlow<GalleryComponentUIModel>(
        SAVED_STATE_UIMODEL,
        viewModelScope,
        GalleryComponentUIModel.empty()
    )

    val uiState = mutableUiState.asStateFlow()
    /**
     * With replay 0 and no buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until the current collectors have taken it.
     */
    private val events = MutableSharedFlow<GalleryEvent>(replay = 0)
    val eventFlow = events.asSharedFlow()

    /**
     * Read once, on first use, from saved state; with no saved value the gallery behaves as
     * Embedded.
     */
    private val mode: AdDisplayMode by lazy {
        savedStateHandle.get<AdDisplayMode>(SAVED_STATE_MODE) ?: Embedded
    }

    // Tracked separately from the stored images so the placeholder image is not counted
    private var imageCount: Int = images.count()

    // The setters below are public functions of the same names, so the accessors take others.
    @set:JvmName("storeIndex")
    private var index: Int
        get() = savedStateHandle[SAVED_STATE_INDEX] ?: 0
        set(value) = savedStateHandle.set(SAVED_STATE_INDEX, value)

    private val isEmpty: Boolean
        get() = imageCount == 0

    /**
     * state, paused and the two show flags live only in memory, so after recreation they go back
     * to these defaults until they are set again.
     */
    private var state: AdState = AdState.Inactive

    private var paused = false

    @set:JvmName("storeAddPhotoButton")
    private var addPhotoButton: ModelTextButton?
        get() = savedStateHandle[SAVED_STATE_ADD_PHOTO_BUTTON]
        private set(value) = savedStateHandle.set(SAVED_STATE_ADD_PHOTO_BUTTON, value)

    private var images: List<ImageDescriptor>
        get() = savedStateHandle[SAVED_STATE_IMAGES] ?: emptyList()
        private set(value) {
            // The list is stored first, then imageCount is updated to match so that isEmpty
            // follows the new list.
            savedStateHandle.set(SAVED_STATE_IMAGES, value)
            imageCount = value.count()
        }

    /**
     * Full-size images are not part of the UI model; they are only handed out with ImageSelected
     * events.
     */
    private var fullSizeImages: List<ImageDescriptor>
        get() = savedStateHandle[SAVED_STATE_IMAGES_FULL_SIZE] ?: emptyList()
        private set(value) {
            savedStateHandle.set(SAVED_STATE_IMAGES_FULL_SIZE, value)

        }

    private var showAddPhotoButton: Boolean = false
    private var showCounter: Boolean = false


    init {
        // Saved images mean the state was restored. Otherwise the placeholder is stored, and
        // imageCount is forced back to 0 after the setter counted it as 1, which makes isEmpty
        // true.
        if (images.isEmpty()) {
            images = listOf(		ImageDescriptor.ResourceDescriptor(R.drawable.no_image_listing)
            )
            imageCount = 0
        }
        publishState()
    }

    private fun publishState() {
        mutableUiState.value = GalleryComponentUIModel(
            images,
            mode,
            imageCount,
            index,
            isEmpty,
            paused,
            state,
            showAddPhotoButton,
            showCounter,
            buildAddPhotoButton()
        )
    }

    /**
     * Null until setAddPhotoButton is called; only the button field fills the ButtonStyle, and its
     * other two arguments are null.
     */
    private fun buildAddPhotoButton() = addPhotoButton?.let {
        Option(it.text, ButtonStyle(it.button, null, null))
    }

    fun setAddPhotoButton(addPhotoButton: ModelTextButton) {
        this.addPhotoButton = addPhotoButton
        publishState()
    }

    fun setShowAddPhotoButtonFlag(flag: Boolean) {
        this.showAddPhotoButton = flag
        publishState()
    }

    fun setShowCounterFlag(flag: Boolean) {
        this.showCounter = flag
        publishState()
    }

    fun setIndex(index: Int) {
        this.index = index
        publishState()
    }

    fun setState(state: AdState) {
        this.state = state
        publishState()
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        publishState()
    }

    fun setImages(images: List<ImageDescriptor>, fullSizeImages: List<ImageDescriptor>) {
        this.images = images
        this.fullSizeImages = fullSizeImages
        // Clamps the saved position to the new list: index 5 with three images becomes 2, and an
        // empty list gives -1.
        this.index = minOf(index, this.images.count() - 1)
        publishState()
    }

    fun selectImage(index: Int) {
        // Only embedded galleries report taps; the event carries the tapped index together with
        // the full-size list, not the thumbnails on screen.
        if (this.mode == Embedded) {
            viewModelScope.launch {
                events.emit(GalleryEvent.ImageSelected(index, fullSizeImages))
            }
        }
    }

    /**
     * Has the same effect as setIndex.
     */
    fun moveToIndex(index: Int) {
        this.index = index
        publishState()
    }


}
