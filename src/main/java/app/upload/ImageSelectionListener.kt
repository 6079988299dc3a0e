/*
 * The four abstract methods carry the uploader's reports: a photo's new ScaleMode, the failed
 * photos, the running count, and the final map or error. Either the map or the error may be null.
 */
package app.upload

import android.net.Uri
import app.classified.draft.ScaleMode
import eu.fenrifen.core.models.ImageDescriptor

/**
 * Follows an image uploader: the state of each photo, the failed ones, the count uploaded so far
 * and the final result (each photo and its uploaded replacement, or the error). The uploader calls
 * these under its own names.
 */
interface ImageSelectionListener {
    fun onImageStateChanged(uri: Uri, state: ScaleMode)

    fun onImagesFailed(imagesFailed: List<Uri>)

    fun updateCount(loadedPhotos: Int)

    fun onImagesUploaded(uploaded: Map<ImageDescriptor, ImageDescriptor>?, e: Error?)

    /**
     * The four default methods only forward to the abstract ones, so an implementer writes just
     * the first four and a caller may use either name.
     */
    fun onImageChanged(image: Uri, scaleMode: ScaleMode) = onImageStateChanged(image, scaleMode)

    fun onFailedImagesChanged(failedImages: List<Uri>) = onImagesFailed(failedImages)

    fun onProgress(count: Int) = updateCount(count)

    fun onFinished(results: Map<ImageDescriptor, ImageDescriptor>?, error: Error?) = onImagesUploaded(results, error)
}
