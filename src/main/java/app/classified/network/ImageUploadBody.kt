/*
 * Streams a file as an image/jpeg request body, reading and flushing it in 2048-byte chunks. After
 * each chunk it works out the whole-number percentage sent and tells the progress listener once it
 * has risen by at least ten points.
 */
package app.classified.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.Source
import okio.source
import java.io.File

class ImageUploadBody(
    private val file: File,
    private val progressListener: ProgressListener
) : RequestBody() {

    override fun contentType(): MediaType? {
        return "image/jpeg".toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        val length = file.length()
        val source: Source = file.source()
        // Each read moves up to BUFFER_SIZE bytes straight into the sink's buffer. It returns -1
        // at end of file, so an empty file ends the loop at once and its zero length is never
        // divided by.
        var read: Long = source.read(sink.buffer, BUFFER_SIZE)
        var uploaded: Long = 0
        var previousProgressFired = 0f
        while (read != -1L) {
            uploaded += read
            // Flushing each chunk keeps the reported progress in step with the bytes handed on.
            sink.flush()
            // The division is done in Long before the conversion, so the percentage is truncated.
            // For a 3000-byte file, 2048 bytes give 68.
            val currentProgress = (100 * uploaded / length).toFloat()

            // Progress is only reported in steps of at least ten percent
            if (previousProgressFired <= currentProgress - 10) {
                previousProgressFired = currentProgress
                progressListener.onProgress(previousProgressFired)
            }

            read = source.read(sink.buffer, BUFFER_SIZE)
        }
        source.closeQuietly()
    }

    companion object {
        private const val BUFFER_SIZE = 2048L
    }

}
