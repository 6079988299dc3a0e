/*
 * Moshi adapter for ModelXitiHeader. fromJson starts every field at null and fills those present,
 * while toJson always writes all four names in a fixed order.
 */
package eu.fenrifen.core.models.xiti

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [ModelXitiHeader]: every key is optional, unknown keys are skipped.
 */
class ModelXitiHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<ModelXitiHeader>() {
  /**
   * Option index drives the when below: 0 name, 1 chapter1, 2 chapter2, 3 chapter3.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("name", "chapter1", "chapter2", "chapter3")

  /**
   * One String adapter reads and writes all four fields; the name argument only labels Moshi's
   * error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(ModelXitiHeader)"

  override fun fromJson(reader: JsonReader): ModelXitiHeader {
    var name: String? = null
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names give -1 and are skipped with their values; a repeated known name overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> chapter1 = nullableStringAdapter.fromJson(reader)
        2 -> chapter2 = nullableStringAdapter.fromJson(reader)
        3 -> chapter3 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelXitiHeader(name = name, chapter1 = chapter1, chapter2 = chapter2, chapter3 = chapter3)
  }

  /**
   * Refuses null; wrap the adapter with nullSafe() to write a nullable header.
   */
  override fun toJson(writer: JsonWriter, value_: ModelXitiHeader?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("chapter1")
    nullableStringAdapter.toJson(writer, value_.chapter1)
    writer.name("chapter2")
    nullableStringAdapter.toJson(writer, value_.chapter2)
    writer.name("chapter3")
    nullableStringAdapter.toJson(writer, value_.chapter3)
    writer.endObject()
  }
}
