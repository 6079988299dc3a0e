/*
 * Reads and writes ComparatorFileDTO as a JSON object with the required keys "timestamp" and
 * "classifieds". Fields are collected in any order and unknown keys are skipped. The DTO is built
 * only once the object closes, so a missing or null field fails the whole read. Writing always
 * puts timestamp before classifieds.
 */
package eu.fenrifen.mbd.backend.repositories.comparator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorFileDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ComparatorFileDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "classifieds")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  /**
   * Int::class.javaObjectType gives the boxed Integer, because a List's element type must be a
   * reference type and the primitive int cannot describe List<Int>.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "classifieds")

  override fun fromJson(reader: JsonReader): ComparatorFileDTO {
    reader.beginObject()
    var timestamp: Long? = null
    var classifieds: List<Int>? = null
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value; for example, two classifieds arrays yield
      // only the second.
      when (reader.selectName(options)) {
        0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        1 -> classifieds = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("classifieds", "classifieds", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // A missing key throws here, after endObject, so {"timestamp":0} fails even though its one
    // value was valid.
    reader.endObject()
    return ComparatorFileDTO(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ComparatorFileDTO?) {
    // A null DTO throws; wrap the adapter with nullSafe() to allow writing null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.name("classifieds")
    listOfIntAdapter.toJson(writer, value.classifieds)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ComparatorFileDTO)"
}
