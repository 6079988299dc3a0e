/*
 * Holds one comparator row as read from JSON and turns it into a PropertyDefinition;
 * ComparatorPropertyRowDTOJsonAdapter does the reading and writing.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonClass
import app.classifieds.state.PropertyDefinition

@JsonClass(generateAdapter = true)
data class ComparatorPropertyRowDTO(
    val isPrice: Boolean?,
    val values: Map<@JvmSuppressWildcards Int, String>,
    val equal: Boolean,
    val propertyName: String,
    val unitName: String?,
    val currencySymbol: String?,
    val currencyCode: String?,
    val decimalNumbers: Int?,
) {

    /**
     * Copies each field straight across. A null isPrice becomes searchable = false, equal becomes
     * multiValued, and the unit and currency fields land in extra1 to extra4 in declaration order.
     */
    fun toModel(): PropertyDefinition {
        return PropertyDefinition(
            searchable = isPrice ?: false,
            values = values,
            multiValued = equal,
            propertyName = propertyName,
            extra1 = unitName,
            extra2 = currencySymbol,
            extra3 = currencyCode,
            extra4 = decimalNumbers,
        )
    }
}
