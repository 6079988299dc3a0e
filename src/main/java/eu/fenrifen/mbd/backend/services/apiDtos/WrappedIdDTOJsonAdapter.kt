/*
 * Maps a JSON object with an optional id key to WrappedIdDTO, skipping every other key. So {"id":
 * 12, "name": "x"} gives id 12, and {} gives id null.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [WrappedIdDTO]: the id is optional, unknown keys are skipped.
 */
class WrappedIdDTOJsonAdapter(moshi: Moshi) : JsonAdapter<WrappedIdDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  /**
   * javaObjectType requests the adapter for boxed Integer, which accepts JSON null, so an explicit
   * null id also gives null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(WrappedIdDTO)"

  override fun fromJson(reader: JsonReader): WrappedIdDTO {
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WrappedIdDTO(id = id)
  }

  override fun toJson(writer: JsonWriter, value_: WrappedIdDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
