/*
 * Holds the text and checked state a checkable row is drawn from.
 */
package app.ui.checkbox

class CheckableItemUiModel(
    val text: String,
    val checked: Boolean
) {
    companion object {
        fun empty() = CheckableItemUiModel(text = "", checked = false)
    }
}
