package eu.fenrifen.core.models

import app.forms.SelectableItem
import k8.JsonClass

/**
 * A Moshi adapter is generated for this class, so renaming a property changes the expected JSON
 * key.
 */
@JsonClass(generateAdapter = true)
class ModelCountry(
    val code: String,
    val name: String
) : SelectableItem {
    override fun label(): String {
        return name
    }

    /**
     * value() and key() both return code, so selection and lookup use the same identifier.
     */
    override fun value(): String {
        return key()
    }

    override fun key(): String {
        return code
    }
}
