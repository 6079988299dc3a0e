/*
 * Names the three applications, each read from a lowercase JSON name while carrying an uppercase
 * code, with a package name and display name chosen by a when over the constant.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Application type
 */
@JsonClass(generateAdapter = false)
enum class ApplicationType(val code: String) {
    @Json(name = "ag")
    AGRIAFFAIRES("AG"),

    @Json(name = "tp")
    MACHINERY_ZONE("TP"),

    @Json(name = "cm")
    TRUCKS_CORNER("CM");

    val packageName: String
        get() {
            return when (this) {
                AGRIAFFAIRES -> "com.example.fieldtrade"
                MACHINERY_ZONE -> "com.example.heavytrade"
                TRUCKS_CORNER -> "com.example.roadtrade"
            }
        }

    /**
     * Returns exactly packageName, so the two properties cannot differ.
     */
    val appPackageName: String get() = packageName

    val displayName: String
        get() = when (this) {
            AGRIAFFAIRES -> "FieldTrade"
            MACHINERY_ZONE -> "HeavyTrade"
            TRUCKS_CORNER -> "RoadTrade"
        }

    companion object
}
