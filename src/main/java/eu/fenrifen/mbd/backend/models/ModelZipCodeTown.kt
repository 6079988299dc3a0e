package eu.fenrifen.mbd.backend.models

import app.forms.SelectableItem
import moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelZipCodeTown(val title: String, val value: String) : SelectableItem {
    override fun label(): String {
        return title
    }

    override fun value(): String {
        return value
    }

    /**
     * code() and value() both return value, so the title takes no part in either.
     */
    override fun code(): String {
        return value
    }

    /**
     * Two towns are equal only when both value and title match.
     */
    override fun equals(other: Any?): Boolean {
        return other is ModelZipCodeTown && value == other.value && title == other.title
    }
}
