/*
 * Holds the label, icon and two colour values bound to the status indicator; createEmpty gives one
 * with every value null.
 */
package classified.status

class StatusStyle(
    val label: String?,
    val icon: Int?,
    val color: Int?,
    val background: Int?,
) {
    companion object {
        fun createEmpty(): StatusStyle {
            return StatusStyle(label = null, icon = null, color = null, background = null)
        }
    }
}
