package eu.fenrifen.core.models

import app.forms.SelectableItem
import k8.JsonClass

@JsonClass(generateAdapter = true)
class ModelCurrency(
    val code: String,
    val symbol: String
) : SelectableItem {
    /**
     * Shows "EUR (€)" when code and symbol differ, and just the code when they are equal.
     */
    override fun label(): String {
        return if (code != symbol) {
            "$code ($symbol)"
        } else {
            code
        }
    }

    override fun value(): String {
        return key()
    }

    /**
     * key() and value() use the symbol, not the code, so two currencies sharing a symbol select as
     * the same item.
     */
    override fun key(): String {
        return symbol
    }
}
