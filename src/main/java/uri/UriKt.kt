package uri

import android.content.ContentResolver
import android.net.Uri
import java.io.File

/**
 * Converts the [Uri] to a [File], if possible (only for `file:` URIs).
 */
fun Uri.toFile(): File {
    val scheme = scheme
    // Fails with IllegalArgumentException for content or other schemes, since there is no file
    // path to return.
    require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks 'file' scheme: $this" }
    val path = path
    // A file URI without a path also fails rather than yielding an empty File.
    requireNotNull(path) { "Uri path is null: $this" }
    return File(path)
}
