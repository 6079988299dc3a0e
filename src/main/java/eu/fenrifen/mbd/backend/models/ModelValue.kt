/*
 * Wraps a single string that is read from or written to the JSON key value.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelValue(val value: String)
