/*
 * Holds a source language, a target language and a translation type. A generated Moshi adapter
 * serializes it, and toMap copies the three values into a string-keyed map.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageTranslationQuery(val fromLanguage: String, val toLanguage: String, val translationType: String) {
  fun toMap(): Map<String, Any> {
    return HashMap<String, Any>().apply {
      put("fromLanguage", fromLanguage)
      put("toLanguage", toLanguage)
      put("translationType", translationType)
    }
  }
}
