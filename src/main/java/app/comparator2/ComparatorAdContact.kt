/*
 * Immutable value holding an integer id and a title, compared by both fields.
 */
package app.comparator2

data class ComparatorAdContact(
	val id: Int,
	val title: String
)
