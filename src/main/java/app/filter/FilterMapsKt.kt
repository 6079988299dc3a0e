/*
 * Converts an ordered map of filters to their entered values into ModelFilter objects, and finds
 * or removes entries by filter ID type. Lookups compare each key's id with the IdType's code, so
 * when keys share an id, the first in insertion order is the one found or removed. toFilterList
 * keeps map order and copies every key field except values and the two bounds.
 */
package app.filter

import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelFilter.IdType
import eu.fenrifen.core.models.ModelPropertyValue
import app.forms.SelectableItem

/**
 * Returns null when no key matches, including on an empty map.
 */
fun LinkedHashMap<ModelFilter, FieldValue>.findFirstByIdType(id: IdType): FieldValue? {
	return this.filterKeys { it.id == id.code }.values.firstOrNull()
}

fun LinkedHashMap<ModelFilter, FieldValue>.findRubric(): FieldValue? {
	return findFirstByIdType(IdType.RUBRIC)
}

fun LinkedHashMap<ModelFilter, FieldValue>.findFullText(): FieldValue? {
	return findFirstByIdType(IdType.FULL_TEXT)
}

/**
 * Removes at most one entry and does nothing when no key matches.
 */
fun LinkedHashMap<ModelFilter, FieldValue>.removeByIdType(id: IdType) {
	val filter = keys.firstOrNull { it.id == id.code }
	if (filter != null) {
		remove(filter)
	}
}

fun LinkedHashMap<ModelFilter, FieldValue>.toFilterList(): List<ModelFilter> {
	return entries.map {
		val key = it.key
		val value = it.value
		// Bounds start from the filter's own values and change only for range values.
		var minimum: Long? = key.longMinimum
		var maximum: Long? = key.longMaximum
		val values: List<SelectableItem>? = when (value) {
			is FieldValue.ObjectValue -> {
				listOf(value.value)
			}
			is FieldValue.ListValue -> {
				value.values
			}
			is FieldValue.TextValue -> {
				listOf(ModelPropertyValue(key.title, value.toString(), null))
			}
			is FieldValue.UriValue -> {
				listOf(ModelPropertyValue(key.title, value.toString(), null))
			}
			is FieldValue.LongValue -> {
				listOf(ModelPropertyValue(key.title, value.toString(), null))
			}
			is FieldValue.FloatValue -> {
				listOf(ModelPropertyValue(key.title, value.toString(), null))
			}
			is FieldValue.BooleanValue -> {
				listOf(ModelPropertyValue(key.title, value.toString(), null))
			}
			is FieldValue.DateValue -> {
				listOf(ModelPropertyValue(key.title, value.toString(), null))
			}
			is FieldValue.LongRangeValue -> {
				// Both bounds are replaced directly, and values becomes null.
				minimum = value.min
				maximum = value.max

				null
			}
			is FieldValue.FloatRangeValue -> {
				// Bounds that are not set keep the filter's own values
				value.min?.let { minimum = it.toLong() }
				// toLong truncates toward zero, so a min of 2.9 with no max gives minimum 2 and
				// keeps the filter's own maximum.
				value.max?.let { maximum = it.toLong() }

				null
			}
			else -> listOf(ModelPropertyValue(key.title, value.toString(), null))
		}
		ModelFilter(
			key.id,
			key.type,
			values,
			key.multiple,
			key.selectable,
			key.visible,
			key.exclusive,
			key.title,
			minimum,
			maximum,
			key.hint,
			key.dependency,
			key.required,
			key.defaultValue,
			key.autocompleteUrl,
			key.description
		)
	}
}
