/*
 * Wraps a single ModelApiError under the JSON key message.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelApiResponse (val message: ModelApiError)
