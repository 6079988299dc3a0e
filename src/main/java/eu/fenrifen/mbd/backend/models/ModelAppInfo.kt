/*
 * Holds the single required min string read from JSON.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAppInfo(val min : String)
