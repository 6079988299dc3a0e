package app.filter

import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelProperty

/**
 * Recherchen des filter values pour un filter ID
 */
fun LinkedHashMap<ModelProperty, FieldValue>.findByNumericId(numericId: Int): FieldValue? {
    // The first match in insertion order wins. Null if no property has this id.
    val properties = this.filterKeys { it.modelId == numericId }.values
    return properties.firstOrNull()
}

fun LinkedHashMap<ModelProperty, FieldValue>.findByCode(code: String): FieldValue? {
    // The first match in insertion order wins. Null if no property has this code.
    val properties = this.filterKeys { it.code == code }.values
    return properties.firstOrNull()
}

fun LinkedHashMap<app.parameter.Parameter, FieldValue>.findValue(idType: eu.fenrifen.core.models.ModelFilter.IdType): FieldValue? {
    // The first parameter whose code is the filter ID's code wins. Null if none has it.
    return this.filterKeys { it.code == idType.code }.values.firstOrNull()
}
