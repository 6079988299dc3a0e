/*
 * Uploads images through a TaskExecutor, one UploadTask per input Uri, with the given parallelism.
 * Each task's completion callback updates the shared failedImages and replacements, then notifies
 * a weakly held listener. `state` gates the calls: upload and finish run only while WaitingStart,
 * Started or Stopped. finish retries the failures and reports once the queue drains. stop moves to
 * WaitingStop, which blocks further uploads and leads to deleteImages.
 */
package app.upload

import android.net.Uri
import app.classified.draft.ScaleMode
import app.storage.FileStorage
import app.support2.DescriptiveError
import app.task.TaskExecutor
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ImageDescriptor.UriDescriptor
import java.lang.ref.WeakReference
import kotlin.concurrent.thread

/**
 * uploadOperation receives the local Uri, a completion callback taking the result Uri or an error,
 * and a progress callback.
 */
class ImageUploader(
    private val uploadOperation: (Uri, (Uri?, Error?) -> Unit, (Float) -> Unit) -> Unit,
    list: List<ImageDescriptor>? = null,
    parallelism: Int = Runtime.getRuntime().availableProcessors()
) {

    /**
     * Held weakly so the uploader does not keep the listener alive.
     */
    private var listener: WeakReference<ImageSelectionListener>? = null
    /**
     * Null when no listener is set or its referent has been collected.
     */
    val getListener : ImageSelectionListener?
        get() = if (listener == null) null else listener?.get()

    private val queue = TaskExecutor(parallelism)

    /**
     * Inputs whose most recent attempt failed without being interrupted.
     */
    val failedImages = ArrayList<Uri>()
    // maps each image to its uploaded replacement
    val replacements = HashMap<ImageDescriptor,ImageDescriptor>()

    /**
     * Descriptors left out of getResults but still deleted by deleteImages.
     */
    private val skipped = ArrayList<ImageDescriptor>()

    var state : UploadState = UploadState.WaitingStart


    /**
     * Seeds each given image as mapped to itself, so images that were already present appear in
     * the results unchanged.
     */
    init {
        list?.let {
            for (descriptor: ImageDescriptor in list) {
                replacements[descriptor] = descriptor
            }
        }
    }

    private fun reportResult()
    {
        val failed = failedImages

        // Any remaining failure makes the report an error with no results.
        if (failed.size > 0)
        {
           print("Failed operations:")
           print(failed)

            getListener?.onFinished(null, DescriptiveError("Some operations failed"))

            return
        }

        val results = getResults()

        getListener?.onFinished(results, null)
    }

    private fun reportProgress()
    {
        // Counts entries after skips are removed, seeded ones included. Example: 2 seeded plus 1
        // uploaded, with none skipped, gives 3.
        val progress = getResults()

        getListener?.onProgress(progress.size)
    }

    fun upload(input: Uri) {
        check(state == UploadState.Started || state == UploadState.WaitingStart || state == UploadState.Stopped) {
            "Invalid state $state"
        }

        // A Stopped uploader returns to Started here, so uploads can resume after finish.
        state = UploadState.Started

        val task = UploadTask(input, uploadOperation,
            {
                // first remove it from the failure list on a new attempt
                val failurePosition = failedImages.indexOf((it as UploadTask).input)
                if (failurePosition!=-1)
                    failedImages.removeAt(failurePosition)

                if (it.isSuccessful()) {
                    // The result key wraps the input Uri, so it matches a seeded descriptor only
                    // when that descriptor is equal to it.
                    replacements[UriDescriptor(it.input)] = UriDescriptor(it.result!!)

                    // Success shows ScaleFill and failure ScaleFit; an interrupted task is neither
                    // recorded as failed nor redrawn.
                    getListener?.onImageChanged(it.input, ScaleMode.ScaleFill)
                } else if (it.isInterrupted2().not()) {
                    // on failure, remember for failures
                    failedImages.add(it.input)

                    getListener?.onImageChanged(it.input, ScaleMode.ScaleFit)
                }

                // The listener gets a snapshot copy, not the live list.
                getListener?.onFailedImagesChanged(failedImages = failedImages.toList())

                // Progress is reported only while Started, not after stop.
                if (state == UploadState.Started)
                    reportProgress()
            }, { uri: Uri, progress: Float ->
                getListener?.onImageChanged(image = uri, scaleMode = ScaleMode.ScaleFactor(progress))
            })

        this.queue.execute(task)
    }

    /**
     * Re-uploads the failed images and waits for the pending uploads before reporting the result.
     */
    fun finish() {
        check(state == UploadState.WaitingStart || state == UploadState.Started || state == UploadState.Stopped) {
            "Invalid state $state"
        }

        for (failed in this.failedImages) {
            this.upload(failed)
        }

        // With nothing active, the result is reported right away on the caller's thread.
        if (this.queue.activeCount() == 0) {
            this.state = UploadState.Stopped
            this.reportResult()
        } else {
            // wait only when we need to
            thread(name = "wait-for-upload") {
                this.queue.shutdownAndAwait()

                if (this.state == UploadState.Started) {
                    this.state = UploadState.Stopped
                    this.reportResult()
                } else if (this.state == UploadState.WaitingStop) {
                    this.state = UploadState.Stopped
                }
            }
        }
    }

    fun getResults(): Map<ImageDescriptor, ImageDescriptor> {
        // Returns a new filtered map; skipped descriptors are matched with equals.
        return replacements.filterKeys { !skipped.contains(it) }
    }

    fun deleteImages() {
        // Allowed only after stop or finish. It removes stored files for every Uri key, every
        // skipped Uri and every remaining failure.
        check(state == UploadState.Stopped || state == UploadState.WaitingStop) {
            "Invalid state $state"
        }

        for (key: ImageDescriptor in replacements.keys) {
            // Non-Uri descriptors, and Uri descriptors without a value, are passed over.
            val value = key as? UriDescriptor ?: continue
            FileStorage.getInstance().deleteUri(value.value ?: continue)
        }

        for (skipped in skipped) {
            if (skipped is UriDescriptor) {
                FileStorage.getInstance().deleteUri(skipped.value)
            }
        }

        // remove un-replaced failures
        for (failure in this.failedImages) {
            FileStorage.getInstance().deleteUri(failure)
        }
    }

    fun skip(input: ImageDescriptor) {
        this.skipped.add(input)
    }

    fun setListener(listener: ImageSelectionListener?) {
        if (listener == null) {
            // Clears the old reference before dropping it.
            this.listener?.clear()
            this.listener = null
        } else {
            this.listener = WeakReference(listener)
        }
    }

    fun stop() {
        // WaitingStop makes a pending wait in finish end without reporting.
        this.state = UploadState.WaitingStop
        this.queue.cancel()
    }
}
