/*
 * Reads and writes ModelHome as a JSON object with one required key, "interstitiel". The nested
 * value is handed to the ModelInterstitial adapter obtained from the same Moshi instance, and any
 * other keys are skipped.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelHomeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelHome>() {
  private val options: JsonReader.Options = JsonReader.Options.of("interstitiel")

  private val modelInterstitialAdapter: JsonAdapter<ModelInterstitial> =
      moshi.adapter(ModelInterstitial::class.java, emptySet(), "interstitial")

  override fun fromJson(reader: JsonReader): ModelHome {
    var interstitial: ModelInterstitial? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once through unexpectedNull, separate from the missing-key
        // check after the loop.
        0 -> interstitial = modelInterstitialAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("interstitial", "interstitiel", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, missingProperty throws, so a returned ModelHome always has an
    // interstitial.
    return ModelHome(
        interstitial = interstitial ?: throw Util.missingProperty("interstitial", "interstitiel",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelHome?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interstitiel")
    modelInterstitialAdapter.toJson(writer, value.interstitial)
    writer.endObject()
  }

  /**
   * 31 is the length of "GeneratedJsonAdapter(ModelHome)": 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("ModelHome").append(')') }
}
