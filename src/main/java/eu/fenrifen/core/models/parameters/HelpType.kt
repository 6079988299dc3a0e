/*
 * With generateAdapter false, Moshi's built-in enum adapter maps constants by their @Json names,
 * which are the same strings as type.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class HelpType(private val type: String) {

  /**
   * The JSON value "simple" maps to the constant Small.
   */
  @Json(name = "simple")
  Small(type = "simple"),

  @Json(name = "big")
  Big(type = "big")
}
