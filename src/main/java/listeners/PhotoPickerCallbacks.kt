package listeners

/**
 * What the photo picker's grid asks of its screen: open a photo, add photos (camera or gallery),
 * remove the photo at a position.
 */
interface PhotoPickerCallbacks {
    fun onImageClicked(position: Int)

    fun showSourceDialog()

    fun removeImage(position: Int)
}
