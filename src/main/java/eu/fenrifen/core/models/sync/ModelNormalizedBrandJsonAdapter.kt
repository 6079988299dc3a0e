/*
 * Moshi adapter for ModelNormalizedBrand that reads id, value and rubrics into nullable locals,
 * builds the brand once the object ends, and writes the same three keys back. The Kotlin property
 * title is carried under the JSON key value in both directions.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelNormalizedBrandJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelNormalizedBrand>() {
  /**
   * This index order drives the when in fromJson, where 1 is the "value" key that feeds title.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "rubrics")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Built for List<ModelNormalizedBrandRubric>, so each element is decoded by the adapter Moshi
   * resolves for that class.
   */
  private val listOfModelNormalizedBrandRubricAdapter:
      JsonAdapter<List<ModelNormalizedBrandRubric>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelNormalizedBrandRubric::class.java), emptySet(), "rubrics")

  override fun fromJson(reader: JsonReader): ModelNormalizedBrand {
    var id: Int? = null
    var title: String? = null
    var rubrics: List<ModelNormalizedBrandRubric>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Errors name both the property title and the JSON key value.
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "value",
            reader)
        // A null rubrics value throws, while an empty array gives an empty list.
        2 -> rubrics = listOfModelNormalizedBrandRubricAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rubrics", "rubrics", reader)
        else -> {
          // Unknown keys and their values are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelNormalizedBrand(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "value", reader),
        rubrics = rubrics ?: throw Util.missingProperty("rubrics", "rubrics", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelNormalizedBrand?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("value")
    stringAdapter.toJson(writer, value.title)
    writer.name("rubrics")
    listOfModelNormalizedBrandRubricAdapter.toJson(writer, value.rubrics)
    writer.endObject()
  }

  /**
   * 42 is 21 prefix characters, plus 20 for the name, plus 1 for the closing paren.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ModelNormalizedBrand").append(')') }
}
