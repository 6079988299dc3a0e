/*
 * Converts ModelClassifiedTypeDetail to and from a JSON object with the keys label, count and
 * typeCode. fromJson reads the object once and keeps each known value in a local, then builds the
 * model after the loop, so the order of keys in the input does not matter. toJson always writes
 * all three keys, in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.MyAdType

/**
 * Moshi adapter for [ModelClassifiedTypeDetail]: label and count are required, typeCode may be
 * absent or null.
 */
class ModelClassifiedTypeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedTypeDetail>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson match on
   * that position, so this order and those branch numbers must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "count", "typeCode")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "label")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  private val nullableMyAdTypeAdapter: JsonAdapter<MyAdType?> =
      moshi.adapter(MyAdType::class.java, emptySet(), "typeCode")

  override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedTypeDetail)"

  override fun fromJson(reader: JsonReader): ModelClassifiedTypeDetail {
    var label: String? = null
    var count: Int? = null
    var typeCode: MyAdType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here at once; a key that never appears
        // fails later, when the model is built.
        0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        2 -> typeCode = nullableMyAdTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped together with their whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelClassifiedTypeDetail(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader),
        typeCode = typeCode
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelClassifiedTypeDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("typeCode")
    nullableMyAdTypeAdapter.toJson(writer, value_.typeCode)
    writer.endObject()
  }
}
