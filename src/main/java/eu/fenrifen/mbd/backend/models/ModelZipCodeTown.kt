/*
 * Implements SelectableItem for a town entry, showing title as its label and using value as its
 * key.
 */
package eu.fenrifen.mbd.backend.models

import app.forms.SelectableItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelZipCodeTown(override val title: String, override val value: String) : SelectableItem {
    override val label: String get() {
        return title
    }

    fun value(): String {
        return value
    }

    override val key: String get() {
        return value
    }

    /**
     * Equal only when both value and title match, so an entry with the same value but a different
     * title is not equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ModelZipCodeTown && value == other.value && title == other.title
    }
}
