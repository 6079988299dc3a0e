/*
 * Describes one message for Moshi's generated adapter. Snake_case JSON keys map to camelCase
 * properties, while email and sticky use their own names. isRead and sticky can be changed after
 * creation, and sticky defaults to an empty list.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessage(
        @Json(name = "id")
        val messageId: Int,
        @Json(name = "classified_title")
        val classifiedTitle: String,
        @Json(name = "classified_id")
        val classifiedId: String,
        @Json(name = "creation_date")
        val creationDate: String,
        val email: String,
        @Json(name = "is_read")
        var isRead: Boolean,
        var sticky: List<String> = emptyList())
