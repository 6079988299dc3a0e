/*
 * Declares the three gallery callbacks; the two that take an index receive a page position in the
 * gallery.
 */
package app.gallery

/**
 * The gallery screen as its section component reports to it: the add-photo button, an image
 * tapped, and the fullscreen copy closed on a page.
 */
interface GalleryFragmentHost {
    fun onAddPhotoButtonClick()

    fun onImageClick(index: Int)

    fun onCloseFullscreenClick(index: Int)
}
