/*
 * Each method asks ClassifiedApi for a request, then hands it to ApiClient.load with the class the
 * answer is parsed into and a callback. The callback relays the parsed value and the error to the
 * caller's listener, passing this service along. No state is kept between calls beyond the api and
 * data loader given at construction.
 */
package app.classified

import android.net.Uri
import app.classified.api.ClassifiedApi
import app.network.ApiClient
import app.network.DataLoader
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.services.classified.api.CreateClassifiedResponseDTO

/**
 * Sends the classified requests through the data loader and hands each answer to its listener.
 */
class ClassifiedServiceImpl(
    private val api: ClassifiedApi,
    private val dataLoader: DataLoader
) : ClassifiedService {

    override fun createClassified(draft: ModelClassifiedDraft, listener: ClassifiedUploadListener) {
        // Creation and editing both parse into CreateClassifiedResponseDTO and convert with
        // toModel; a null answer becomes a null model.
        ApiClient.load(dataLoader, api.createClassified(draft), CreateClassifiedResponseDTO::class.java) { response, error ->
            listener.onUploadFinished(this, response?.toModel(), error)
        }
    }

    override fun updateClassified(draft: ModelClassifiedDraft, id: Int, listener: ClassifiedUploadListener) {
        ApiClient.load(dataLoader, api.editClassified(draft, id), CreateClassifiedResponseDTO::class.java) { response, error ->
            listener.onUploadFinished(this, response?.toModel(), error)
        }
    }

    override fun uploadImages(images: Map<Int, String>, id: Int, listener: ImageUploadListener) {
        // The answer is parsed as Any and then discarded; only the error reaches the listener.
        ApiClient.load(dataLoader, api.uploadImages(images, id), Any::class.java) { _, error ->
            listener.onDraftSaved(this, error)
        }
    }

    /**
     * The answer names the uploaded photo's address under "url"; it reaches the listener as a Uri.
     */
    override fun uploadImage(uri: Uri, listener: ClassifiedServiceListener) {
        // Progress is wired into the request when it is built, so each percent update reaches
        // onProgress during the upload.
        val request = api.uploadImage(uri) { progress -> listener.onProgress(this, progress) }
        ApiClient.load(dataLoader, request, Map::class.java) { response, error ->
            val url = response?.get("url") as? String
            listener.onError(this, url?.let { Uri.parse(it) }, error)
        }
    }

    override fun loadClassified(id: Int, listener: ClassifiedServiceListener) {
        ApiClient.load(dataLoader, api.getClassifiedForEdit(id), ModelEditClassified::class.java) { classified, error ->
            listener.onClassifiedLoaded(this, classified, error)
        }
    }

    override fun loadAd(id: Int, listener: ad.view.ClassifiedListener) {
        // The published ad is parsed as ModelClassified and goes to a ClassifiedListener rather
        // than the edit listener.
        ApiClient.load(dataLoader, api.getClassified(id), eu.fenrifen.mbd.backend.models.classified.ModelClassified::class.java) { classified, error ->
            listener.onClassifiedLoaded(this, classified, error)
        }
    }
}
