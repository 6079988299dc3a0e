/*
 * Converts ComparatorClassifiedsDTO to and from a JSON object whose keys partly differ from its
 * property names: "headerInfos" fills headers and "existPropertyEqual" fills
 * containsCommonProperties. fromJson matches each key against the options table and hands the
 * value to a delegate adapter created once from Moshi. toJson writes the same five keys in a fixed
 * order through the same delegates. Only nbDeleted is required; the other fields become null when
 * they are absent or null.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorClassifiedsDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ComparatorClassifiedsDTO>() {
  /**
   * The position of each name here is the index selectName returns, so reordering or inserting a
   * key must be mirrored in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("headerInfos",
      "properties", "classifiedIds", "existPropertyEqual", "nbDeleted")

  private val nullableMapOfStringComparatorHeaderDTOAdapter: JsonAdapter<Map<String,
      ComparatorHeaderDTO>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      ComparatorHeaderDTO::class.java), emptySet(), "headers")

  private val nullableMapOfStringComparatorPropertyRowDTOAdapter: JsonAdapter<Map<String,
      ComparatorPropertyRowDTO>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, ComparatorPropertyRowDTO::class.java), emptySet(), "properties")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "classifiedIds")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "containsCommonProperties")

  /**
   * This is the only non-nullable delegate, because nbDeleted has no default and must be present
   * and non-null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "nbDeleted")

  /**
   * The capacity 46 is the exact length of the result: 21 characters of prefix, 24 of class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ComparatorClassifiedsDTO").append(')') }

  override fun fromJson(reader: JsonReader): ComparatorClassifiedsDTO {
    var headers: Map<String, ComparatorHeaderDTO>? = null
    var properties: Map<String, ComparatorPropertyRowDTO>? = null
    var classifiedIds: List<Int>? = null
    var containsCommonProperties: Boolean? = null
    var nbDeleted: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice and the later value wins, since each branch simply
      // overwrites its local.
      when (reader.selectName(this.options)) {
        0 -> {
          headers = this.nullableMapOfStringComparatorHeaderDTOAdapter.fromJson(reader)
        }
        1 -> {
          properties = this.nullableMapOfStringComparatorPropertyRowDTOAdapter.fromJson(reader)
        }
        2 -> {
          classifiedIds = this.nullableListOfIntAdapter.fromJson(reader)
        }
        3 -> {
          containsCommonProperties = this.nullableBooleanAdapter.fromJson(reader)
        }
        4 -> {
          // An explicit JSON null for nbDeleted fails here, while an absent key is reported
          // separately when the object is built.
          nbDeleted = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbDeleted",
              "nbDeleted", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction happens after endObject, so a missing nbDeleted is only detected once the whole
    // object has been consumed.
    return ComparatorClassifiedsDTO(
      headers = headers,
      properties = properties,
      classifiedIds = classifiedIds,
      containsCommonProperties = containsCommonProperties,
      nbDeleted = nbDeleted ?: throw Util.missingProperty("nbDeleted", "nbDeleted", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: ComparatorClassifiedsDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headerInfos")
    this.nullableMapOfStringComparatorHeaderDTOAdapter.toJson(writer, dto.headers)

    writer.name("properties")
    this.nullableMapOfStringComparatorPropertyRowDTOAdapter.toJson(writer, dto.properties)

    writer.name("classifiedIds")
    this.nullableListOfIntAdapter.toJson(writer, dto.classifiedIds)

    writer.name("existPropertyEqual")
    this.nullableBooleanAdapter.toJson(writer, dto.containsCommonProperties)

    writer.name("nbDeleted")
    this.intAdapter.toJson(writer, dto.nbDeleted)

    writer.endObject()
  }
}
