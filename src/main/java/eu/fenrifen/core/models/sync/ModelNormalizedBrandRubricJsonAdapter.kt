/*
 * Moshi adapter for ModelNormalizedBrandRubric that reads id and types into nullable locals,
 * builds the rubric after the object ends, and writes both keys back in that order.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelNormalizedBrandRubricJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelNormalizedBrandRubric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "types")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * javaObjectType gives the boxed Integer class, which matches the element type of a generic
   * List<Int>.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "types")

  override fun fromJson(reader: JsonReader): ModelNormalizedBrandRubric {
    var id: Int? = null
    var types: List<Int>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for either key throws, and unknown keys are skipped along with their values.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> types = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("types_",
            "types", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either key missing from the object throws, while an empty types array is accepted.
    return ModelNormalizedBrandRubric(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        types = types ?: throw Util.missingProperty("types_", "types", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelNormalizedBrandRubric?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("types")
    listOfIntAdapter.toJson(writer, value.types)
    writer.endObject()
  }

  /**
   * 48 is 21 prefix characters, plus 26 for the name, plus 1 for the closing paren.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ModelNormalizedBrandRubric").append(')') }
}
