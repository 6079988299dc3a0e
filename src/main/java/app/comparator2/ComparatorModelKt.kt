/*
 * Adds read-only extension properties that give fields of ClassifiedsResult, AccountItem and
 * PropertyDefinition other names, plus a constant holding the empty string. None of them computes
 * or stores anything, so they always return what the underlying field holds at the time of the
 * read.
 */
package app.comparator2

import app.classifieds.state.AccountItem
import app.classifieds.state.ClassifiedsResult
import app.classifieds.state.PropertyDefinition

/** Texts the comparator falls back on. */
object Constants {
    const val EMPTY_STRING = ""
}

// The comparison result under the names the comparator's model reads: the compared ads (headers),
// their specs (properties) and ids.
val ClassifiedsResult.ads: Map<String, AccountItem> get() = headers
val ClassifiedsResult.specs: Map<String, PropertyDefinition> get() = properties
val ClassifiedsResult.ids: List<Int> get() = classifiedsIds

val AccountItem.isEnabled: Boolean get() = enabled
val AccountItem.isSelected: Boolean get() = selected

val PropertyDefinition.isMultiValued: Boolean get() = multiValued
val PropertyDefinition.isSearchable: Boolean get() = searchable
