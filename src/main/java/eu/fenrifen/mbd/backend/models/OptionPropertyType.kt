/*
 * Option value kinds; Moshi reads and writes the @Json names, which match each code, e.g. "B" for
 * BOOLEAN.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OptionPropertyType(private val code: String) {
    @Json(name = "")
    UNDEFINED(""),

    @Json(name = "B")
    BOOLEAN("B"),

    @Json(name = "D")
    FLOAT("D"),

    @Json(name = "C")
    LIST_MULTIPLE_SELECTION("C"),
}
