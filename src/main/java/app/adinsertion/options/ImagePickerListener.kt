/*
 * Every method has a default, so an implementer overrides only what it uses. The alias methods
 * forward: onImagesConfirmed reaches onImagesUpdated and then onImagesChanged, onImageSelected
 * reaches onImageAdded, and onImageDeleted wraps the Uri in a UriDescriptor for onImageRemoved.
 */
package app.adinsertion.options

import android.net.Uri
import app.classified.draft.ScaleMode
import eu.fenrifen.core.models.ImageDescriptor

/**
 * Receives the photo picker's choices: the form controller uploads added photos and drops removed
 * ones, the photos step shows the confirmed selection. Each side handles the calls it needs; the
 * picker's and the photos step's names lead to the same calls.
 */
interface ImagePickerListener {
    fun onImagesChanged(images: List<Pair<ImageDescriptor, ScaleMode>>) {}

    fun onImageAdded(uri: Uri) {}

    fun onImageRemoved(image: ImageDescriptor) {}

    /**
     * Overriding this method stops confirmed selections from reaching onImagesChanged.
     */
    fun onImagesUpdated(images: List<Pair<ImageDescriptor, ScaleMode>>) = onImagesChanged(images)

    fun onImagesConfirmed(selection: List<Pair<ImageDescriptor, ScaleMode>>) = onImagesUpdated(selection)

    fun onImageSelected(uri: Uri) = onImageAdded(uri)

    fun onImageDeleted(uri: Uri) = onImageRemoved(ImageDescriptor.UriDescriptor(uri))

    /**
     * This method has no forward, so it does nothing unless overridden.
     */
    fun onImageClicked(image: ImageDescriptor) {}
}
