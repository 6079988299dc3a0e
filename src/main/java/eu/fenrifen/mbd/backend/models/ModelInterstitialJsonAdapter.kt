/*
 * Reads and writes ModelInterstitial as a JSON object whose only known key, "params", must be
 * present and non-null. Its value is handed to the ModelPubParams adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelInterstitialJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelInterstitial>() {
  private val options: JsonReader.Options = JsonReader.Options.of("params")

  private val modelPubParamsAdapter: JsonAdapter<ModelPubParams> =
      moshi.adapter(ModelPubParams::class.java, emptySet(), "params")

  override fun fromJson(reader: JsonReader): ModelInterstitial {
    var params: ModelPubParams? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with unexpectedNull. This is a different error from the
        // missingProperty raised after the loop when the key is absent.
        0 -> params = modelPubParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params",
            reader)
        -1 -> {
          // Other keys and their values are skipped, so extra fields do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelInterstitial(
        params = params ?: throw Util.missingProperty("params", "params", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelInterstitial?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("params")
    modelPubParamsAdapter.toJson(writer, value.params)
    writer.endObject()
  }

  /**
   * 39 is the length of "GeneratedJsonAdapter(ModelInterstitial)": 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("ModelInterstitial").append(')') }
}
