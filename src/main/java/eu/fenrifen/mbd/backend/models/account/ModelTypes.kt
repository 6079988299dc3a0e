/*
 * Wraps an optional ModelClassifiedType under the JSON key types, using a generated Moshi adapter.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelTypes(val types: ModelClassifiedType?)
