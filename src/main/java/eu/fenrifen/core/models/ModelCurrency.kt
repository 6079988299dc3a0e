/*
 * Currency option for selection lists whose key and submitted value are the symbol, not the code.
 */
package eu.fenrifen.core.models

import app.forms.SelectableItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelCurrency(
    val code: String,
    val symbol: String
) : SelectableItem {
    /**
     * Code "EUR" with symbol "€" gives "EUR (€)"; when code and symbol are equal, only the code
     * shows.
     */
    override val label: String get() {
        return if (code != symbol) {
            "$code ($symbol)"
        } else {
            code
        }
    }

    override val value: String get() {
        return key
    }

    override val key: String get() {
        return symbol
    }
}
