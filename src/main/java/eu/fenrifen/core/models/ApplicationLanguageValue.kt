/*
 * Wraps a language setting value that JSON holds as a string or a boolean; Adapter picks the
 * subclass when reading and unwraps it when writing.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Application language value
 */
sealed class ApplicationLanguageValue {
    /** Language value as a string */
    class StringValue(val value: String) : ApplicationLanguageValue()

    /** Language value as a boolean */
    class BooleanValue(val value: Boolean) : ApplicationLanguageValue()

    class Adapter {
        @FromJson
        fun fromJson(value: Any) = when (value) {
            is String -> StringValue(value)
            is Boolean -> BooleanValue(value)
            else -> StringValue(value.toString())
        }

        @ToJson
        fun toJson(model: ApplicationLanguageValue) = when (model) {
            is StringValue -> model.value
            is BooleanValue -> model.value
            else -> StringValue(model.toString())
        }
    }
}
