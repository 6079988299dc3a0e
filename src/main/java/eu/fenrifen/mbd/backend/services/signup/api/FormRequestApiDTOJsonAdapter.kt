/*
 * Reads and writes FormRequestApiDTO, whose only property, form, is a JSON object holding
 * arbitrary values. The map adapter uses Moshi's Any adapter for the values, so nested objects
 * become maps, arrays become lists and numbers become Double. fromJson requires form to be present
 * and not null. toJson writes each value according to its runtime type.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FormRequestApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormRequestApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("form")

  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "form")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("FormRequestApiDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): FormRequestApiDTO {
    var form0: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example {"form":{"age":3}} yields a map in which age maps to 3.0, not to an Int.
        0 -> form0 = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form",
            "form", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FormRequestApiDTO(
        form = form0 ?: throw Util.missingProperty("form", "form", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: FormRequestApiDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("form")
    mapOfStringAnyAdapter.toJson(writer, dto.form)
    writer.endObject()
  }
}
