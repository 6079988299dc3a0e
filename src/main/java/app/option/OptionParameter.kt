/*
 * Extension functions that tie an OptionProperty to an OptionValue. One checks whether a value's
 * raw content equals the item id of the property's first choice. The other builds a starting value
 * from that first choice, depending on the property type.
 */
package app.option

import android.util.Log
import app.support2.NumberFormats as Formatters
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue
import java.text.ParseException

fun OptionProperty.matchesFirstItemId(optionValue: OptionValue?): Boolean {
    if (optionValue != null && optionValue.hasValue()) {
        val valueId = optionValue.rawValue
        val choiceId = copy()?.choices?.firstOrNull()?.itemId
        return valueId == choiceId
    }
    return false
}

fun OptionProperty.createOptionValue(): OptionValue? = when (type) {
    OptionPropertyType.FLOAT -> {
        val format = Formatters.createPlainFormat()
        val item = choices?.firstOrNull() as? ModelOptionPropertyValue
        val value = item?.value
        if (value != null) {
            // Text that fails to parse is logged but kept, so the FloatValue has a null number and
            // the original text; hasValue then stays true while rawValue is null.
            val number = try { format.parse(value) } catch (ex: ParseException) { Log.e("ContentValues", ex.toString()); null }
            OptionValue.FloatValue(number?.toFloat(), value)
        } else null
    }
    OptionPropertyType.BOOLEAN -> {
        val item = choices?.firstOrNull() as? ModelOptionPropertyValue
        // A non-numeric first choice gives IntValue(null). The FLOAT branch, by contrast, returns
        // null when the choice has no value.
        val value = item?.value?.toIntOrNull()
        OptionValue.IntValue(value)
    }
    else -> null
}
