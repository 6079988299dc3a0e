package app.upload

import android.net.Uri
import app.support2.Defaults
import app.task.Task

class UploadTask(
    val input: Uri,
    private val uploadOperation: (Uri, (Uri?, Error?) -> Unit, (Float) -> Unit) -> Unit,
    onComplete: (Task) -> Unit,
    private val progress: (Uri, Float) -> Unit,
) : Task(onComplete) {

    var result: Uri? = null

    override fun execute(completion: (Error?) -> Unit) {
        uploadOperation(input, { uri, error ->
            result = uri
            // Failure is logged when the uri is null even without an error, but completion still
            // receives only the error, so it can be null.
            if (result == null || error != null) print("[Upload] ${input.path} -> ${error ?: Defaults.genericError}")
            else print("[Upload] ${input.path} -> $uri")

            completion(error)
        }) { progress.invoke(input, it) }
    }
}
