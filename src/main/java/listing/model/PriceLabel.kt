/*
 * A price is either plain, with an optional icon, or a flash offer that adds an old price and an
 * optional end date.
 */
package listing.model

import java.util.Date

sealed class PriceLabel {
    data class Default(
        val value :String,
        val icon: Int?
    ) : PriceLabel()
    data class Flash(
        val value :String,
        val icon: Int,
        val oldPrice :String,
        val endDate: Date?
    ) : PriceLabel()
}
