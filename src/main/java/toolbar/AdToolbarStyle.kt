/*
 * Three fixed layouts as a sealed Parcelable, so a style can travel in a Bundle or an Intent. Each
 * subclass passes its four flags up, and offsetFixedHeader is false in all three. The getters
 * below only rename the flags.
 */
package toolbar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the ad screen lays out its toolbar and fixed header. Default: the toolbar overlays the
 * gallery and fades in with scrolling, and the fixed header shows once the gallery is gone.
 * Hidden (an ad preview inside another flow): a plain toolbar above the content, no fixed header.
 * Titled: a plain toolbar with a title, the fixed header below it.
 */
sealed class AdToolbarStyle(
    val fadeToolbar: Boolean,
    val overlayToolbar: Boolean,
    val showFixedHeader: Boolean,
    val offsetFixedHeader: Boolean,
) : Parcelable {

    // The same flags under the names the detail screen reads.
    val fadesToolbar get() = fadeToolbar
    val isOverlay get() = overlayToolbar
    val keepsHeaderVisible get() = showFixedHeader
    val hasTopOffset get() = offsetFixedHeader

    @Parcelize
    object Default : AdToolbarStyle(fadeToolbar = true, overlayToolbar = true, showFixedHeader = true, offsetFixedHeader = false)

    @Parcelize
    object Hidden : AdToolbarStyle(fadeToolbar = false, overlayToolbar = false, showFixedHeader = false, offsetFixedHeader = false)

    /**
     * Titled is a plain class, not a data class, so two instances with the same title are not
     * equal.
     */
    @Parcelize
    class Titled(val title: String?) :
        AdToolbarStyle(fadeToolbar = false, overlayToolbar = false, showFixedHeader = true, offsetFixedHeader = false)
}
