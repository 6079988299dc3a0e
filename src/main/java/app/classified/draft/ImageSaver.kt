/*
 * Creates and fills image files for a draft, keeping the current image URL and file in an optional
 * PhotoCaptureState that the methods read or write. createImageFile makes an empty temp JPEG and
 * records it there. loadBitmapToFile loads that state's imageSource through Glide and, via
 * ImageSaveListener, writes it to a given file as JPEG. copyUriToCache copies picked content into
 * the outbox directory. Both loaders append each saved file's Uri to the caller's images list with
 * ScaleFactor(0f).
 */
package app.classified.draft

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import app.photo.PhotoCaptureState
import app.storage.FileStorage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import eu.fenrifen.core.models.ImageDescriptor
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date

class ImageSaver(private val callback: PhotoCaptureState? = null) {
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val directory = FileStorage.directories.tempDirectory
        val imageFile = File(directory.path)
        // The temp directory is ensured first because createTempFile needs an existing directory.
        FileStorage.directories.fileStorage.ensureDirectory(imageFile.toUri())
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            imageFile   /* directory */
        ).apply {
            // The URL is stored first because the next line reads it back through getCurrentUrl to
            // derive imageFile from the same path.
            setImageUrl("file://" + absolutePath)
            callback?.imageFile = Uri.parse(getCurrentUrl()).toFile()
        }
    }

    fun loadBitmapToFile(
        context: Context,
        outFile: File,
        images: MutableList<Pair<ImageDescriptor, ScaleMode>>,
        completion: (Error?) -> Unit
    ) {
        // submit() runs the load off the calling thread, so the caller learns the outcome only
        // through completion, which the listener calls on failure or after the write.
        Glide.with(context)
            .asBitmap()
            .load(callback?.imageSource)
            .listener(ImageSaveListener(completion, outFile, images))
            .submit()
    }

    fun getCurrentUrl() = callback?.currentUrl ?: ""

    fun copyUriToCache(
        context: Context,
        images: MutableList<Pair<ImageDescriptor, ScaleMode>>,
        uri: Uri,
        code: Int
    ): Uri? = when (code) {
        // Only code 1 copies anything, and any other code returns null. Null is also returned when
        // the stream cannot be opened or the Uri has no last path segment.
        1 -> {
            context.contentResolver.openInputStream(uri)?.let { inputStream ->
                FileStorage.directories.outboxDataDirectory.toFile().let { outboxDir ->
                    uri.lastPathSegment?.let { lastSegment ->
                        if (!outboxDir.exists()) outboxDir.mkdir()

                        // The name is the SHA-1 of the last path segment in lowercase hex, two
                        // digits per byte (0x0a gives 0a), plus .jpg, so 44 characters. The same
                        // segment always maps to the same file, which is then overwritten.
                        File(
                            outboxDir,
                            MessageDigest.getInstance("SHA-1")
                                .digest(
                                    lastSegment.toByteArray()
                                ).joinToString("", transform = { "%02x".format(it) })
                                .let { listOf(it, "jpg").joinToString(".") }
                        ).let { outFile ->
                            outFile.outputStream().use {
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the stream.
                                val buffer = ByteArray(1024)
                                var read: Int
                                while (inputStream.read(buffer).also { read = it } != -1) {
                                    it.write(buffer, 0, read)
                                }
                                inputStream.close()
                            }

                            Uri.fromFile(outFile).also {
                                images.add(ImageDescriptor.UriDescriptor(it) to ScaleMode.ScaleFactor(0f))
                            }
                        }
                    }
                }
            }
        }
        else -> null
    }

    private class ImageSaveListener(
        private val completion: (Error?) -> Unit,
        private val outFile: File,
        private val images: MutableList<Pair<ImageDescriptor, ScaleMode>>
    ) : RequestListener<Bitmap> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            // Returning false leaves Glide to notify the target of the failure as usual.
            completion(Error(e))
            return false
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            val out: FileOutputStream
            try {
                out = FileOutputStream(outFile)
                resource?.compress(android.graphics.Bitmap.CompressFormat.JPEG, 60, out)
                out.close()
            } catch (e: Exception) {
                completion(Error(e))
                return false
            }
            // The file is added to images only after the write succeeded. Returning true tells
            // Glide the resource was handled, so the target is not notified.
            images.add(ImageDescriptor.UriDescriptor(Uri.fromFile(outFile)) to ScaleMode.ScaleFactor(0f))
            completion(null)
            return true
        }
    }

    fun setImageUrl(value: String) {
        callback?.currentUrl = value
    }
}
