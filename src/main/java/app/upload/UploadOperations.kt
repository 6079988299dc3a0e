/*
 * Adapts the classified service's image upload to the uploader's callback shape: service progress
 * goes to the progress callback, and the error callback hands the local Uri and error to
 * completion.
 */
package app.upload

import android.net.Uri
import app.root.AppContainer
import app.classified.ClassifiedService
import app.classified.ClassifiedServiceListener

val operation : (Uri, (Uri?, Error?) -> Unit, (Float) -> Unit) -> Unit = { localImage, completion, progress ->
    AppContainer.services().classifiedService().uploadImage(localImage, object : ClassifiedServiceListener {

        override fun onProgress(service: ClassifiedService, x: Float) {
            progress(x)
        }

        override fun onError(service: ClassifiedService, local: Uri?, error: Error?) {
            completion(local, error)
        }
    })
}
