/*
 * Holds the optional icon, icon color and three texts that one option view displays.
 */
package app.options

class OptionModel(
    val icon: Int?,
    val iconColor: Int?,
    val primaryText: String?,
    val secondaryText: String?,
    val frequencyText: String?,
) {
    companion object {
        fun empty(): OptionModel = OptionModel(null, null, null, null, null)
    }
}
