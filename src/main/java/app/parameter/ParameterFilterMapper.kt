/*
 * Turns a Parameter's stored state into the FieldValue a form field shows, and checks a FieldValue
 * against the parameter's constraints. createFilterValue chooses the FieldValue variant by
 * parameterType, usually from the first selectable value. matchesFilter accepts any non-empty
 * value under ParameterFilterAny, or a selection that contains an allowed value under
 * ParameterFilterAllowed.
 */
package app.parameter

import android.content.ContentValues.TAG
import android.net.Uri
import android.util.Log
import app.forms.SelectParameter
import app.forms.SelectableItem
import app.forms.SimpleSelectOption
import app.support2.NumberFormats
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.PropertyType
import java.text.ParseException

/**
 * For single-value types the result is null when selectableValues is null or empty, or when its
 * first item is not the expected type.
 */
fun Parameter.createFilterValue(): FieldValue? {
    return when (parameterType) {
        PropertyType.URL -> selectableValues?.firstOrNull()?.let { first ->
            (first as? ModelPropertyValue)?.let { propertyValue ->
                FieldValue.UriValue(
                    try {
                        // A parse failure gives a null Uri, but the raw string is still kept as
                        // the second field.
                        Uri.parse(propertyValue.value)
                    } catch (error: Exception) {
                        null
                    },
                    propertyValue.value
                )
            }
        }
        // Photos use the item's label for both fields, so a null label gives a null result.
        PropertyType.PHOTO -> selectableValues?.firstOrNull()?.let {
            it.label?.let { name ->
                FieldValue.TextValue(name, name)
            }
        }
        // toLongOrNull turns "12" into 12, while "1.5" gives a null number and keeps the raw text
        // "1.5".
        PropertyType.INTEGER -> selectableValues?.firstOrNull()?.let {
            (it as? ModelPropertyValue)?.let { propertyValue ->
                FieldValue.LongValue(
                    propertyValue.value.toLongOrNull(),
                    propertyValue.value
                )
            }
        }
        PropertyType.FLOAT -> selectableValues?.firstOrNull()?.let {
            (it as? ModelPropertyValue)?.let { value ->
                val valueString = value.value
                var finalValue: Float? = null
                try {
                    // A ParseException is only logged, so finalValue stays null while the raw
                    // string is still kept.
                    finalValue = NumberFormats.instance.createPlainFormat().parse(valueString)?.toFloat()
                } catch (error: ParseException) {
                    Log.e(TAG, error.toString())
                }
                FieldValue.FloatValue(
                    finalValue,
                    value.value
                )
            }
        }
        // The boolean comes only from a ModelFilter's required flag; any other Parameter, or a
        // null flag, gives null.
        PropertyType.BOOLEAN -> {
            (this as? ModelFilter)?.let { filter ->
                filter.required?.let { required ->
                    FieldValue.BooleanValue(value = required)
                }
            }
        }
        // The text forms come from toLong(), so they never show a fraction part.
        PropertyType.INTEGER_RANGE -> FieldValue.LongRangeValue(
            minValue,
            maxValue,
            minValue?.toLong()?.toString(),
            maxValue?.toLong()?.toString(),
        )
        // Both bounds pass through toLong() before toFloat(), so a bound of 2.5 gives 2.0 and the
        // text "2".
        PropertyType.FLOAT_RANGE -> FieldValue.FloatRangeValue(
            minValue?.toLong()?.toFloat(),
            maxValue?.toLong()?.toFloat(),
            minValue?.toLong()?.toString(),
            maxValue?.toLong()?.toString(),
        )
        // List types keep the whole selection, and a null list becomes an empty one, so this
        // branch never returns null.
        PropertyType.LIST_MULTIPLE_INLINE,
        PropertyType.LIST_MULTIPLE -> FieldValue.ListValue(
            values = selectableValues ?: emptyList()
        )
        PropertyType.LIST_UNIQUE -> selectableValues?.firstOrNull()?.let {
            FieldValue.ObjectValue(value = it)
        }
        // A category value keeps only the item's title, with no second value.
        PropertyType.LIST_CATEGORY -> selectableValues?.firstOrNull()?.let {
            FieldValue.OptionValue(
                it.title,
                null
            )
        }
        // Applies only to SelectParameter; its max length is stored as an Int, and a null max
        // length gives null.
        PropertyType.BOOLEAN_GROUP -> (this as? SelectParameter)?.let { parameter ->
            parameter.getMaxLength()?.let {
                FieldValue.IntegerValue(value = it.toInt())
            }
        }
        else -> selectableValues?.firstOrNull()?.let {
            (it as? ModelPropertyValue)?.let { propertyValue ->
                val value = propertyValue.value
                // With the flag set, the value is tried as a Long, then a Float, then text: "42"
                // gives LongValue, "4.2" gives FloatValue and "abc" gives TextValue.
                if (multilineFlag == true) {
                    value.toLongOrNull()?.let { longValue ->
                        FieldValue.LongValue(longValue, value)
                    } ?: value.toFloatOrNull()?.let { floatValue ->
                        FieldValue.FloatValue(floatValue, value)
                    } ?: FieldValue.TextValue(value, value)
                } else {
                    FieldValue.TextValue(value, value)
                }
            } ?: (it as? SimpleSelectOption)?.let { option ->
                FieldValue.TextValue(option.value, option.value)
            }
        }
    }
}

/**
 * A null value never matches, under either constraint.
 */
fun Parameter.matchesFilter(value: FieldValue?): Boolean {
    return when(constraints) {
        is ParameterFilter.ParameterFilterAny -> {
            // Under ParameterFilterAny, the match rests only on whether the value has content.
            value?.hasContent() ?: false
        }
        is ParameterFilter.ParameterFilterAllowed -> {
            // Matches when any selected item is one of the allowed values
            value?.let { value ->
                var valuesToCheck: List<SelectableItem>? = null
                // Only single-object and list values can match; any other kind leaves
                // valuesToCheck null and falls through to false.
                when (value) {
                    is FieldValue.ObjectValue -> {
                        valuesToCheck = listOf(value.value)
                    }
                    is FieldValue.ListValue -> {
                        valuesToCheck = value.values
                    }
                    else -> {}
                }
                if (valuesToCheck !=null) {
                    var isAllowed = false
                    // The nested return@forEach only ends the current inner lambda call, so the
                    // isAllowed check is what skips comparisons for later items; items are
                    // compared with equals.
                    valuesToCheck.forEach { curr ->
                        if (!isAllowed) {
                            (constraints as ParameterFilter.ParameterFilterAllowed).allowedValues.forEach { filterValue ->
                                if (curr == filterValue) {
                                    isAllowed = true
                                    return@forEach
                                }
                            }
                        } else {
                            return@forEach
                        }
                    }
                    // Because let is inline, this returns from matchesFilter itself, not just from
                    // the lambda.
                    return isAllowed
                }
                false
            } ?: false
        }
    }
}
