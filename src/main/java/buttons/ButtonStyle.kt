/*
 * Every field is optional and defaults to null, so a style names only what it changes. The colours
 * are resource ids, not colour values.
 */
package buttons

import androidx.annotation.ColorRes

/**
 * What a button shows: its text and the colour resources of its background at rest and while
 * pressed; a null colour leaves the button's own background tint. A variant (colour resource of
 * the text) and a size (text size in sp) restyle the text; null keeps the button's own.
 */
class ButtonStyle(
    val text: String? = null,
    @ColorRes val backgroundColor: Int? = null,
    @ColorRes val pressedColor: Int? = null,
    @ColorRes val variant: Int? = null,
    val size: Int? = null
) {
    companion object {
        /** No text and the button's own colours. */
        fun defaultStyle() = ButtonStyle()

        /**
         * Builds the same style as defaultStyle: every field null.
         */
        fun empty() = ButtonStyle()
    }
}
