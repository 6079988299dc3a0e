/*
 * Holds a photo capture's target file, its URL and the source loaded from it.
 */
package app.photo

import java.io.File

/**
 * Where a photo being taken is kept: the file the camera writes, its URL, and what is loaded from
 * it once taken.
 */
interface PhotoCaptureState {
    var imageFile: File?

    var currentUrl: String?

    val imageSource: Any?
}
