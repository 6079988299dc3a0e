/*
 * Builds intents for dialing a number and for sharing an ad. The share path writes the optional
 * bitmap to a JPEG in the outbox share folder and exposes it through a FileProvider content URI.
 * Without a bitmap, it falls back to a plain-text send.
 */
package app.ui2

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import app.codes.FieldCode
import app.root.AppContainer
import app.repository.TranslationRepository
import app.storage.FileStorage
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

object IntentFactory {
    /** The factory itself, under the name the screens reach it by. */
    val instance: IntentFactory get() = this

    fun createDialIntent(number: String): Intent {
        // Every plus becomes 00, and then all non-digits are stripped. For example, "+33 1 23"
        // becomes "0033 1 23" and then "0033123".
        val input = number.replace("+", "00")
        val regex = "[^0-9]".toRegex()
        val reformatted = regex.replace(input, "")
        return Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${reformatted}")
        }
    }

    fun createShareIntent(
        site: String,
        adTitle: String,
        adUrl: String,
        bitmap: Bitmap?,
        context: Context
    ): Intent? {
        val translation = TranslationRepository.translate(AppContainer.preferences().language(), FieldCode.Code82668.code).replace(
            "%site%",
            site
        )
        // The body is the title, the translated line with %site% filled in, and the URL, separated
        // by blank lines.
        val description = "$adTitle\n\n$translation\n\n$adUrl"
        val shareIntent = if (bitmap != null) {
            // Returns null, so nothing is shared, when the outbox share folder has no path.
            val storagePath = FileStorage.outboxShare.path ?: return null
            val storageFolder = File(storagePath)
            if (!storageFolder.exists()) {
                storageFolder.mkdir()
            }
            // The file name is the lowercase hex SHA-1 of the title plus ".jpeg". Sharing an ad
            // with the same title therefore reuses that name and overwrites the earlier file.
            val digest = MessageDigest.getInstance("SHA-1")
            val bytes = adTitle.toByteArray()
            val file = File(
                storageFolder, listOf(
                    digest.digest(bytes).joinToString(
                        ""
                    ) { "%02x".format(it) },
                    "jpeg"
                ).joinToString(".")
            )
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
            outputStream.close()
            val uri = FileProvider.getUriForFile(context, "com.mbdiffusion.truckscorner.fileprovider", file)
            Intent().apply {
                type = "image/jpeg"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, adTitle)
                putExtra(Intent.EXTRA_TEXT, description)
                putExtra(Intent.EXTRA_STREAM, uri)
                clipData = ClipData.newRawUri(adTitle, uri)
                // The read grant, together with clipData carrying the same URI, lets the receiving
                // app open the image through the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            Intent().apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, adTitle)
                putExtra(Intent.EXTRA_TEXT, description)
            }
        }
        return shareIntent
    }
}
