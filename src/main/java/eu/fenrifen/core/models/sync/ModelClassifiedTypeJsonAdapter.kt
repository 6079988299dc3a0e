/*
 * Moshi adapter for ModelClassifiedType. fromJson streams the object's keys into nullable locals
 * and builds the instance only after the object ends, and toJson writes id, code and title in that
 * order. Field values go through delegate adapters taken from Moshi once, at construction.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType

class ModelClassifiedTypeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelClassifiedType>() {
  /**
   * selectName returns an index into this list, so its order must match the when branches: 0 is
   * id, 1 is code and 2 is title.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val catalogTypeAdapter: JsonAdapter<CatalogType> =
      moshi.adapter(CatalogType::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): ModelClassifiedType {
    var id: Int? = null
    var code: CatalogType? = null
    var title: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key throws at once.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> code = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        else -> {
          // Unknown keys are skipped along with their values, so extra payload fields are
          // tolerated.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws a missing-property error, and a repeated key keeps its last value.
    return ModelClassifiedType(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelClassifiedType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("code")
    catalogTypeAdapter.toJson(writer, value.code)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 characters for the prefix, 19 for the name and 1 for the closing
   * paren.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelClassifiedType").append(')') }
}
