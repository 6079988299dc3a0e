/*
 * The adapter's three taps become the screen's requests by default. An add tap opens the source
 * choice, and a close tap removes the photo at its position. A retry tap goes to onImageClicked
 * with the same position.
 */
package listeners

/**
 * What the photo picker's grid asks of its screen: open a photo, add photos (camera or gallery),
 * remove the photo at a position. The grid's adapter reports the same taps as a
 * PhotoPickerAdapterListener: the add cell, a photo's close button and its retry button.
 */
interface PhotoPickerCallbacks : PhotoPickerAdapterListener {
    fun onImageClicked(position: Int)

    fun showSourceDialog()

    fun removeImage(position: Int)

    override fun onAddClicked() = showSourceDialog()

    override fun onCloseClicked(position: Int) = removeImage(position)

    override fun onRetryClicked(position: Int) = onImageClicked(position)
}
