/*
 * Models whether inserting a classified is disabled, denied or allowed, read from and written as
 * the integers 0, 1 and 2 by Adapter.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

/**
 * Classified insertion grant types
 */
@JsonClass(generateAdapter = false)
enum class ClassifiedInsertionGrantType {
    Disabled,
    Denied,
    Allowed;

    class Adapter {
        @FromJson
        fun fromJson(intValue: Int): ClassifiedInsertionGrantType? = when (intValue) {
            0 -> Disabled
            1 -> Denied
            2 -> Allowed
            else -> null
        }

        @ToJson
        fun toJson(type: ClassifiedInsertionGrantType) = when (type) {
            Disabled -> 0
            Denied -> 1
            Allowed -> 2
        }
    }
}
