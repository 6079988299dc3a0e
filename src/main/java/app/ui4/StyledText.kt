package app.ui4

import resources.ConfigDefaults
import eu.fenrifen.uicomponents.text.TextType

/**
 * Styled text, for partial styling of text
 *
 * @param text The text string
 * @param type Text type for styling
 * @param variant Variant for styling
 */
class StyledText(val text: String, val type: TextType, val variant: Int = ConfigDefaults.DEFAULT_VARIANT) {
    companion object {
        /**
         * Empty text with TextType.Default and the default variant, for places that need a
         * StyledText but show nothing.
         */
        fun empty() = StyledText("", TextType.Default)
    }
}
