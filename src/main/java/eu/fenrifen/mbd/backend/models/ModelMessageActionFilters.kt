/*
 * Holds three required string filters, each read from and written to a JSON key equal to its
 * property name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageActionFilters(
        @Json(name = "status")
        val status: String,
        @Json(name = "classifiedTitle")
        val classifiedTitle: String,
        @Json(name = "email")
        val email: String)
