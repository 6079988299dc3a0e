package buttons

import androidx.annotation.ColorRes

/**
 * What a button shows: its text and the colour resources of its background at rest and while
 * pressed; a null colour leaves the button's own background tint.
 */
class ButtonStyle(
    val text: String? = null,
    @ColorRes val backgroundColor: Int? = null,
    @ColorRes val pressedColor: Int? = null
) {
    companion object {
        /** No text and the button's own colours. */
        fun defaultStyle() = ButtonStyle()

        fun empty() = ButtonStyle()
    }
}
