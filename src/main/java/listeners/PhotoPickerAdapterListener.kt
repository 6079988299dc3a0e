/*
 * Three tap callbacks; two carry the grid position of the photo concerned, and the add cell
 * carries none.
 */
package listeners

/**
 * What a photo grid reports: the add cell tapped, a photo's remove button, or retry on a photo
 * whose upload failed (by position).
 */
interface PhotoPickerAdapterListener {
    fun onAddClicked()

    fun onCloseClicked(position: Int)

    fun onRetryClicked(position: Int)
}
