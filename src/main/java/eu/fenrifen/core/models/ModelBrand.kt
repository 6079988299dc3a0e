package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

/**
 * id and title are both non-null, so the generated adapter rejects a missing or null value for
 * either.
 */
@JsonClass(generateAdapter = true)
class ModelBrand(val id: Int,
                 val title: String) {

    /**
     * Converts the Brand object to PropertyValue type.
     * @return PropertyValue value built on Brand one
     */

    fun toPropertyValue(): ModelPropertyValue {
        // The brand id becomes the string key, e.g. id 42 gives key "42".
        return ModelPropertyValue(
                title = title,
                value = id.toString(),
                null)
    }

    override fun equals(other: Any?): Boolean {
        if (other is ModelBrand) {
            val brand = other
            return id == brand.id &&
                    title == brand.title
        }
        // For non-brands this falls back to identity comparison; hashCode uses the same fields
        // as this comparison.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return 31 * id + title.hashCode()
    }
}
