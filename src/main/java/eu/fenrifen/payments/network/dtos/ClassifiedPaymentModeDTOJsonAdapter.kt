/*
 * Reads and writes ClassifiedPaymentModeDTO as a two-key JSON object, id and then label. fromJson
 * gathers both into nullable locals and skips unknown keys. It rejects an explicit null at once
 * and a missing key after the object closes. toJson emits both keys in that fixed order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ClassifiedPaymentModeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedPaymentModeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

  override fun fromJson(reader: JsonReader): ClassifiedPaymentModeDTO {
    reader.beginObject()

    var id: Int? = null
    var label: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> label = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("label", "label", reader)
        -1 -> {
          // Skipping the name before the value leaves the reader positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, {"id":3} reads without error but then fails here with missingProperty for
    // label.
    return ClassifiedPaymentModeDTO(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      label = label ?: throw Util.missingProperty("label", "label", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: ClassifiedPaymentModeDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, dto.id)

    writer.name("label")
    stringAdapter.toJson(writer, dto.label)

    writer.endObject()
  }

  override fun toString(): String {
    // 46 = 21 for the prefix + 24 for the class name + 1 for the closing parenthesis.
    return buildString(46) {
      append("GeneratedJsonAdapter(").append("ClassifiedPaymentModeDTO").append(')')
    }
  }
}
