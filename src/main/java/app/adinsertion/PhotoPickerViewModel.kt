/*
 * Keeps the photo picker's state in a ViewModel so it survives screen recreation: the screen
 * stores the chosen list, the selection and the busy flag through setters and reads them back
 * after recreation. It also acts as the PhotoCaptureState of the photo being taken, where
 * imageSource returns the same File as imageFile, so setting imageFile is what gives the capture
 * its source.
 */
package app.adinsertion

import androidx.lifecycle.ViewModel
import app.classified.draft.ScaleMode
import app.photo.PhotoCaptureState
import eu.fenrifen.core.models.ImageDescriptor
import java.io.File

/**
 * The photo picker's state across recreation: the photos chosen so far with their state, the
 * position to show first, whether a photo is being added, and the photo being taken.
 */
class PhotoPickerViewModel : ViewModel(), PhotoCaptureState {
    private var images: MutableList<Pair<ImageDescriptor, ScaleMode>>? = null
    /**
     * Read by pendingRequestCode when no pending request is stored; if both are null, no request
     * code is returned.
     */
    private var selection: Int? = null
    private var active = false
    private var pendingRequest: Int? = null

    override var imageFile: File? = null
    override var currentUrl: String? = null
    override val imageSource: Any? get() = imageFile

    /**
     * Returns the held list itself, so the caller's changes show here too; null until setImages is
     * first called.
     */
    fun selectedImages(): MutableList<Pair<ImageDescriptor, ScaleMode>>? = images

    fun setImages(images: MutableList<Pair<ImageDescriptor, ScaleMode>>) {
        this.images = images
    }

    fun setSelection(selection: Int?) {
        this.selection = selection
    }

    /** True while photos are being added (source dialog, camera or gallery). */
    fun setActive(active: Boolean) {
        this.active = active
    }

    fun isBusy(): Boolean = active

    /** The camera or gallery request waiting for its permission, if any: the source chosen in the first dialog. */
    fun pendingRequestCode(): Int? = pendingRequest ?: selection
}
