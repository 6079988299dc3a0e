/*
 * Reads and writes ModelItem as a JSON object with Moshi, matching keys by their index in the
 * options table and passing values to delegates obtained from the given Moshi instance. id,
 * option_type_id and label are required, code is optional, and unknown keys are skipped. toJson
 * writes the four keys in table order.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelItem>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "option_type_id", "code", "label")

  /**
   * This primitive int delegate is shared by id and option_type_id. The elvis checks below still
   * reject a null result, so neither required number can end up unset.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  override fun fromJson(reader: JsonReader): ModelItem {
    var id: Int? = null
    var optionTypeId: Int? = null
    var code: String? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key throws here with the reader's path, while a key that
        // never appears is caught after endObject. A repeated key keeps its last value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> optionTypeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionTypeId",
            "option_type_id", reader)
        2 -> code = nullableStringAdapter.fromJson(reader)
        3 -> label =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        optionTypeId = optionTypeId ?: throw Util.missingProperty("optionTypeId",
            "option_type_id", reader),
        code = code,
        label = label ?: throw Util.missingProperty("label", "label", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelItem?) {
    // A null ModelItem is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("option_type_id")
    intAdapter.toJson(writer, value.optionTypeId)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  /**
   * The capacity of 31 is the length of GeneratedJsonAdapter(ModelItem): 21 prefix characters, 9
   * for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("ModelItem").append(')')
  }
}
