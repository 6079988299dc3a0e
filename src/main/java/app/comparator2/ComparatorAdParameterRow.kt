/*
 * Immutable value pairing a parameter type with a list of text values, compared by both.
 */
package app.comparator2

import specs.ComparatorAdParameterType

data class ComparatorAdParameterRow(
	val type: ComparatorAdParameterType,
	val values: List<String>
)
