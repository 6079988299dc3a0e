/*
 * Checks that ImageUploader passes a local photo to the upload function it is given and reports
 * the outcome through ImageSelectionListener. Each test builds an uploader around a lambda that
 * calls its completion at once, attaches a Recorder, calls upload and then finish, and waits on
 * the Recorder's latch. On success the local descriptor maps to the remote one. A completion error
 * instead yields a null map, a non-null error and the local Uri in failedImages.
 */
package app.upload

import android.app.Application
import android.net.Uri
import app.classified.draft.ScaleMode
import eu.fenrifen.core.models.ImageDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageUploaderTest {

    /** Records what the uploader reports, as the ad form's controller would receive it. */
    private class Recorder : ImageSelectionListener {
        /**
         * The latch counts down only in onImagesUploaded, so await returns true only once the
         * uploader has sent its final report; it is the test's only wait.
         */
        val done = CountDownLatch(1)
        var results: Map<ImageDescriptor, ImageDescriptor>? = null
        var error: Error? = null
        val states = mutableListOf<ScaleMode>()
        /**
         * Each add is locked on the list itself, so state reports arriving on a thread other than
         * the test's cannot corrupt it.
         */
        override fun onImageStateChanged(uri: Uri, state: ScaleMode) { synchronized(states) { states.add(state) } }
        override fun onImagesFailed(imagesFailed: List<Uri>) {}
        override fun updateCount(loadedPhotos: Int) {}
        override fun onImagesUploaded(uploaded: Map<ImageDescriptor, ImageDescriptor>?, e: Error?) {
            results = uploaded
            error = e
            done.countDown()
        }
    }

    private val local = Uri.parse("file:///cache/photo1.jpg")
    private val remote = Uri.parse("https://images.example/tmp/photo1.jpg")

    @Test
    fun anUploadedPhotoIsReplacedByItsServerCopy() {
        val recorder = Recorder()
        // The lambda ignores its first and third arguments and completes straight away with the
        // remote Uri and no error, so no network is involved.
        val uploader = ImageUploader({ _, completion, _ -> completion(remote, null) }, null, 1)
        uploader.setListener(recorder)
        uploader.upload(local)
        // finish follows the single upload, and the final report is awaited only after it.
        uploader.finish()

        assertTrue(recorder.done.await(5, TimeUnit.SECONDS))
        assertNull(recorder.error)
        // The results map is keyed by a UriDescriptor built from the local Uri, so this lookup
        // finds the entry only if UriDescriptor equality depends on its Uri.
        val copy = recorder.results!![ImageDescriptor.UriDescriptor(local)] as ImageDescriptor.UriDescriptor
        assertEquals(remote, copy.value)
        // ScaleFill only has to appear somewhere among the reported states; their order is not
        // checked.
        assertTrue(recorder.states.contains(ScaleMode.ScaleFill))
    }

    @Test
    fun aPhotoTheServerRefusesMakesTheUploadFail() {
        val recorder = Recorder()
        val uploader = ImageUploader({ _, completion, _ -> completion(null, Error("refused")) }, null, 1)
        uploader.setListener(recorder)
        uploader.upload(local)
        uploader.finish()

        assertTrue(recorder.done.await(5, TimeUnit.SECONDS))
        assertNull(recorder.results)
        assertNotNull(recorder.error)
        // distinct lets the failing Uri be recorded more than once; the test only needs it to be
        // the one failed image.
        assertEquals(listOf(local), uploader.failedImages.distinct())
    }
}
