/*
 * Reads and writes ComparatorGetAllRequestDTO as a JSON object with one required key,
 * "classifiedIds", whose integer list goes through a single delegate list adapter; any other keys
 * are skipped.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorGetAllRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ComparatorGetAllRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "classifiedIds")

  /**
   * 48 is the exact output length: 21 prefix characters, the 26-character class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ComparatorGetAllRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): ComparatorGetAllRequestDTO {
    var classifiedIds: List<Int>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // Two failures stay distinct: a present key with a null value throws here, while an absent
        // key throws when the DTO is built below.
        0 -> classifiedIds = this.listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedIds",
            "classifiedIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ComparatorGetAllRequestDTO(
      classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds",
          reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: ComparatorGetAllRequestDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifiedIds")
    this.listOfIntAdapter.toJson(writer, dto.classifiedIds)

    writer.endObject()
  }
}
