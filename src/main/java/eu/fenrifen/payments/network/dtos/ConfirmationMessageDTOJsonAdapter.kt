/*
 * Reads and writes ConfirmationMessageDTO, in which all three keys are optional. fromJson leaves
 * any absent or null key as null and skips unrecognised keys, so it never fails on missing data.
 * toJson writes text1, text2 and button in that order through one nullable String adapter.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfirmationMessageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmationMessageDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text1", "text2", "button")

  /**
   * A single adapter serves all three fields, and its result type is String?, so a JSON null
   * passes straight through.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text1")

  override fun fromJson(reader: JsonReader): ConfirmationMessageDTO {
    reader.beginObject()

    var text1: String? = null
    var text2: String? = null
    var button: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key keeps its last value, even when that last value is null.
        0 -> text1 = nullableStringAdapter.fromJson(reader)
        1 -> text2 = nullableStringAdapter.fromJson(reader)
        2 -> button = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return ConfirmationMessageDTO(
      text1 = text1,
      text2 = text2,
      button = button
    )
  }

  override fun toJson(writer: JsonWriter, dto: ConfirmationMessageDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("text1")
    // Whether a null field is written as an explicit null or left out depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, dto.text1)

    writer.name("text2")
    nullableStringAdapter.toJson(writer, dto.text2)

    writer.name("button")
    nullableStringAdapter.toJson(writer, dto.button)

    writer.endObject()
  }

  override fun toString(): String {
    return buildString(44) {
      append("GeneratedJsonAdapter(").append("ConfirmationMessageDTO").append(')')
    }
  }
}
