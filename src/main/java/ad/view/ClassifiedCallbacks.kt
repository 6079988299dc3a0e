/*
 * Declares two callback shapes for ad loads and adapts ClassifiedService's listener to the edit
 * callback. loadForEdit wraps the callback in a one-off anonymous listener, so callers implement
 * one method instead of ClassifiedServiceListener.
 */
package ad.view

import app.classified.ClassifiedService
import app.classified.ClassifiedServiceListener
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

/** Answer of [loadForEdit]: the ad's editable form, or the error. */
interface ClassifiedEditCallback {
    fun onResult(classifiedService: ClassifiedService, ad: ModelEditClassified?, e: Error?)
}

/** Answer of an ad's details load: the ad, or the error. */
interface ClassifiedListener {
    fun onClassifiedLoaded(classifiedService: ClassifiedService, ad: ModelClassified?, error: Error?)
}

/** Loads the ad [id] for editing (ClassifiedService.loadClassified) and hands the result to [callback]. */
fun ClassifiedService.loadForEdit(id: Int, callback: ClassifiedEditCallback) =
    loadClassified(id, object : ClassifiedServiceListener {
        // Forwards the service, ad and error unchanged. Ad and error are both nullable, and the
        // callback decides which one arrived.
        override fun onClassifiedLoaded(service: ClassifiedService, classified: ModelEditClassified?, e: Error?) =
            callback.onResult(service, classified, e)
    })
