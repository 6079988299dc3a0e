/*
 * Reads and writes ModelOptionToDisable as a JSON object with the keys title, description and
 * classifieds. fromJson gathers the fields in any order and skips unknown keys. The two strings
 * may be null or absent, but classifieds must be present and non-null. toJson writes all three
 * keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionToDisableJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelOptionToDisable>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
      "classifieds")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * JSON object keys are strings, so the map adapter reads each key as an Integer. A non-numeric
   * key such as "x" makes fromJson throw.
   */
  private val mapOfIntIntAdapter: JsonAdapter<Map<Int, Int>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType,
      Int::class.javaObjectType), emptySet(), "classifieds")

  override fun fromJson(reader: JsonReader): ModelOptionToDisable {
    var title: String? = null
    var description: String? = null
    var classifieds: Map<Int, Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        // An explicit null for classifieds throws here as an unexpected null.
        2 -> {
          classifieds = mapOfIntIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("classifieds", "classifieds", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelOptionToDisable(
        title = title,
        description = description,
        classifieds = classifieds ?:
            throw Util.missingProperty("classifieds", "classifieds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelOptionToDisable?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("classifieds")
    mapOfIntIntAdapter.toJson(writer, value_.classifieds)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ModelOptionToDisable").append(')')
  }
}
