/*
 * Converts between JSON objects and ModelRubricFacet, reading keys in any order into locals and
 * constructing the facet after the closing brace. All four fields are required. The JSON key value
 * fills the count property, and error messages name it value__.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelRubricFacetJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubricFacet>() {
  /**
   * selectName returns the position in this list, which matches the when branches 0 to 3 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rubric_id",
      "title",
      "property_code",
      "value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rubricId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  override fun fromJson(reader: JsonReader): ModelRubricFacet {
    var rubricId: Int? = null
    var title: String? = null
    var propertyCode: String? = null
    var value_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the four keys throws unexpected-null at once; a
        // repeated key keeps the last value.
        0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId", "rubric_id",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> propertyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("propertyCode",
            "property_code", reader)
        3 -> value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the object throws missing-property here, e.g.
    // {"rubric_id":1,"title":"A","property_code":"p"} fails on value.
    return ModelRubricFacet(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        propertyCode = propertyCode ?: throw Util.missingProperty("propertyCode", "property_code",
            reader),
        count = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  /**
   * Null input throws rather than writing JSON null; the adapter must be wrapped with nullSafe()
   * to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: ModelRubricFacet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rubric_id")
    intAdapter.toJson(writer, value_.rubricId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("property_code")
    stringAdapter.toJson(writer, value_.propertyCode)
    writer.name("value")
    // count is written under the key value, the reverse of the mapping in fromJson.
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(38).apply {
    append("GeneratedJsonAdapter(").append("ModelRubricFacet").append(')')
  }.toString()
}
