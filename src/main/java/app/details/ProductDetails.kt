/*
 * Carries the titles, ordered properties and property values for a product details view;
 * Factory.createEmpty builds a blank placeholder.
 */
package app.details

import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelProperty

class ProductDetails(
    val detailsTitle: String,
    val adOrderedProperties: List<ModelProperty>,
    val propertyValues: LinkedHashMap<ModelProperty, FieldValue>?,
    val flag: Boolean,
    val commentsTitle: String
) {

    companion object Factory {
        fun createEmpty() : ProductDetails = ProductDetails(
            "",
            listOf(),
            LinkedHashMap(),
            false,
            "")
    }
}
