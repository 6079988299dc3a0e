/*
 * Converts a JSON object whose only known key, message, holds a ModelApiError. The nested object
 * is handed to the ModelApiError adapter that Moshi supplies, and any other keys are skipped.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelApiResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelApiResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val modelApiErrorAdapter: JsonAdapter<ModelApiError> = moshi.adapter(
      ModelApiError::class.java, emptySet(), "message")

  override fun fromJson(reader: JsonReader): ModelApiResponse {
    var message: ModelApiError? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A message set to JSON null throws here. Other keys, such as {"status":1}, go to the -1
        // branch and are skipped.
        0 -> message = modelApiErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If message never appeared, parsing fails here, after the object has been closed.
    return ModelApiResponse(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelApiResponse?) {
    // Null values are refused here. Wrapping the adapter with nullSafe writes them as JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    modelApiErrorAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ModelApiResponse").append(')')
  }
}
