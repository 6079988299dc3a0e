/*
 * Holds one row of a bulk list: a mutable checked flag and optional title and subtitle.
 */
package app.list

data class BulkItem(
    var isChecked: Boolean,
    val title: String?,
    val subTitle: String?
)
