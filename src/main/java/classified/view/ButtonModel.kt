/*
 * Holds a button caption with its list of items; the default has an empty caption and no items.
 */
package classified.view

class ButtonModel(val buttonText: String, val items: List<String>) {
    companion object {
        fun createDefault(): ButtonModel = ButtonModel(
            buttonText = "",
            items = emptyList(),
        )
    }
}
