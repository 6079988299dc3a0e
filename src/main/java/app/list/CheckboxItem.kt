/*
 * Holds one checkbox row: a mutable checked flag and optional title and description.
 */
package app.list

data class CheckboxItem(
    var isChecked: Boolean,
    val title: String?,
    val description: String?
)
