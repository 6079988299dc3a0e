/*
 * Copies a picked content URI's bytes into the outbox directory with ImageSaver and checks that
 * the copy is added to the photos list as a URI descriptor with a zero scale factor.
 */
package insertion

import android.app.Application
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.classified.draft.ImageSaver
import app.classified.draft.ScaleMode
import app.storage.FileStorage
import eu.fenrifen.core.models.ImageDescriptor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/** Adding a photo to the ad form from the gallery picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoPickTest {

    @Test
    fun aPickedPhotoIsCopiedToTheOutboxAndWaitsForItsUpload() {
        val context = RuntimeEnvironment.getApplication()
        // The directory tree is created under a fresh temporary directory before the copy, since
        // the outbox path is read from FileStorage.directories.
        FileStorage.createDirectoryTree(Uri.fromFile(Files.createTempDirectory("documents").toFile()))
        val picked = Uri.parse("content://media/external/images/media/42")
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        // Robolectric's content resolver returns these bytes when the picked URI is opened.
        shadowOf(context.contentResolver).registerInputStream(picked, bytes.inputStream())
        val photos = mutableListOf<Pair<ImageDescriptor, ScaleMode>>()

        val copy = ImageSaver().copyUriToCache(context, photos, picked, 1)!!

        val file = File(copy.path!!)
        // The copy lands directly in the outbox directory and holds the same bytes.
        assertEquals(File(FileStorage.directories.outboxDataDirectory.path!!), file.parentFile)
        assertArrayEquals(bytes, file.readBytes())
        assertEquals(ImageDescriptor.UriDescriptor(copy), photos.single().first)
        // The photo is paired with a scale factor of 0, the same pair the ad form's description
        // takes.
        assertTrue((photos.single().second as ScaleMode.ScaleFactor).value == 0f)
    }
}
