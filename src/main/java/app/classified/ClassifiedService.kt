/*
 * Each call returns nothing and reports through a listener, which is handed the service back along
 * with a nullable result and a nullable error. Creating and editing share
 * ClassifiedUploadListener, and attaching photos uses ImageUploadListener. A single photo upload
 * and an edit load share ClassifiedServiceListener, whose empty defaults let a caller implement
 * only its own calls.
 */
package app.classified

import android.net.Uri
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import model.classified.ModelClassifiedCreated

/**
 * Sends an ad to the server: creating or editing it from its draft, uploading each photo, then
 * attaching the uploaded photos to the ad; and loads an ad for editing.
 */
interface ClassifiedService {
    fun createClassified(draft: ModelClassifiedDraft, listener: ClassifiedUploadListener)

    fun updateClassified(draft: ModelClassifiedDraft, id: Int, listener: ClassifiedUploadListener)

    fun uploadImages(images: Map<Int, String>, id: Int, listener: ImageUploadListener)

    fun uploadImage(uri: Uri, listener: ClassifiedServiceListener)

    fun loadClassified(id: Int, listener: ClassifiedServiceListener)

    /** Loads a published ad's details (ClassifiedApi.getClassified) for the ad screen. */
    fun loadAd(id: Int, listener: ad.view.ClassifiedListener)
}

/** The ad was created or edited: the server's answer, or the error. */
interface ClassifiedUploadListener {
    /**
     * classified comes from the parsed answer's toModel in ClassifiedServiceImpl and is null when
     * there was no answer.
     */
    fun onUploadFinished(classifiedService: ClassifiedService, classified: ModelClassifiedCreated?, error: Error?)
}

/** The uploaded photos were attached to the ad, or the error. */
interface ImageUploadListener {
    /**
     * Only the error is reported; the answer body of the attach request is not passed on.
     */
    fun onDraftSaved(classifiedService: ClassifiedService, exception: Error?)
}

/**
 * A photo upload's progress and its end (the uploaded photo's address, or the error), and an ad
 * loaded for editing. Each caller handles the calls it needs.
 */
interface ClassifiedServiceListener {
    /**
     * x is the upload's progress in percent, as ProgressListener gives it.
     */
    fun onProgress(service: ClassifiedService, x: Float) {}

    /**
     * Ends a photo upload: local carries the uploaded photo's address when the answer had one,
     * with error alongside.
     */
    fun onError(service: ClassifiedService, local: Uri?, error: Error?) {}

    fun onClassifiedLoaded(service: ClassifiedService, classified: ModelEditClassified?, e: Error?) {}
}
