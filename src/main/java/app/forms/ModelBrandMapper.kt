/*
 * Converts each brand into a property value, keeping the list order.
 */
package app.forms

import eu.fenrifen.core.models.ModelBrand
import eu.fenrifen.core.models.ModelPropertyValue

fun List<ModelBrand>.toPropertyValues(): List<ModelPropertyValue> {
    return map { brand ->
        brand.toPropertyValue()
    }
}
