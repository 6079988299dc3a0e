/*
 * Sealed selection result; its only case pairs an image URI with a ScaleMode.
 */
package app.adinsertion

import android.net.Uri
import app.classified.draft.ScaleMode

sealed class ImageSelection {
    class Picked(val uri: Uri, val state: ScaleMode): ImageSelection()
}
