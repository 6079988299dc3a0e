/*
 * Declares seven callbacks with no defaults; the two that take an index receive the gallery page
 * concerned.
 */
package app.listeners

/**
 * The owner of a gallery (the ad screen, or the embedded gallery for its fullscreen copy): it hears
 * the gallery's page changes and button clicks.
 */
interface GalleryListener {
    fun onAddPhotoClick()

    fun onPageChanged(index: Int)

    fun onShareClick()

    fun onComparatorClick()

    fun onFullscreenClosed(index: Int)

    fun onFavoriteClick()

    fun onCloseClick()
}
