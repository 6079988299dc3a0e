/*
 * Every method only builds an OkHttp Request; ClassifiedServiceImpl sends the requests through
 * ApiClient.load and parses the answers. uploadImage alone takes a ProgressListener, whose percent
 * callbacks the service forwards to its own listener.
 */
package app.classified.api

import android.net.Uri
import app.classified.network.ProgressListener
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import okhttp3.Request

/**
 * Builds the requests of the classified endpoints: an ad, an ad for editing, creating and editing
 * an ad from its draft, its photos and the insertion price list.
 */
interface ClassifiedApi {
    fun getClassified(id: Int): Request

    fun editClassified(draft: ModelClassifiedDraft, id: Int): Request

    fun getClassifiedForEdit(id: Int): Request

    fun getInsertionPrices(userId: Int, classifiedType: String, durationDays: Int): Request

    fun uploadImages(images: Map<Int, String>, id: Int): Request

    fun createClassified(draft: ModelClassifiedDraft): Request

    fun uploadImage(uri: Uri, listener: ProgressListener): Request
}
