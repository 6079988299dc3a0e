/*
 * Carries an API error's required message and type, plus an optional code.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelApiError(
    val message: String,
    val type: String,
    val code: String?
)
