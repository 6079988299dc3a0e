/*
 * Reads and writes ModelXitiData as a JSON object keyed by the strings "3" to "20". Reading fills
 * an 18-slot array by option index and builds the model from it. Writing emits all 18 keys in
 * fixed order from the x3 to x20 fields.
 */
package eu.fenrifen.core.models.xiti

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [ModelXitiData]: the keys "3" to "20" are each optional and default to null.
 */
class ModelXitiDataJsonAdapter(moshi: Moshi) : JsonAdapter<ModelXitiData>() {
  /**
   * Position decides the slot: "3" is index 0 and each later key is one higher, so "10" is index 7
   * and lands in x10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20")

  /**
   * One String adapter serves all 18 keys; the last argument only names a field in Moshi's error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "x3")

  override fun toString(): String = "GeneratedJsonAdapter(ModelXitiData)"

  override fun fromJson(reader: JsonReader): ModelXitiData {
    // Sized to the 18 options; a key absent from the JSON leaves its slot null, and a repeated key
    // keeps its last value.
    val values = arrayOfNulls<String>(18)
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name outside options, and that name and its value are
      // skipped.
      when (val index = reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        else -> values[index] = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ModelXitiData(
        x3 = values[0],
        x4 = values[1],
        x5 = values[2],
        x6 = values[3],
        x7 = values[4],
        x8 = values[5],
        x9 = values[6],
        x10 = values[7],
        x11 = values[8],
        x12 = values[9],
        x13 = values[10],
        x14 = values[11],
        x15 = values[12],
        x16 = values[13],
        x17 = values[14],
        x18 = values[15],
        x19 = values[16],
        x20 = values[17]
    )
  }

  /**
   * Null is refused; a nullable ModelXitiData must be written through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ModelXitiData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order as options.
    writer.beginObject()
    writer.name("3")
    nullableStringAdapter.toJson(writer, value_.x3)
    writer.name("4")
    nullableStringAdapter.toJson(writer, value_.x4)
    writer.name("5")
    nullableStringAdapter.toJson(writer, value_.x5)
    writer.name("6")
    nullableStringAdapter.toJson(writer, value_.x6)
    writer.name("7")
    nullableStringAdapter.toJson(writer, value_.x7)
    writer.name("8")
    nullableStringAdapter.toJson(writer, value_.x8)
    writer.name("9")
    nullableStringAdapter.toJson(writer, value_.x9)
    writer.name("10")
    nullableStringAdapter.toJson(writer, value_.x10)
    writer.name("11")
    nullableStringAdapter.toJson(writer, value_.x11)
    writer.name("12")
    nullableStringAdapter.toJson(writer, value_.x12)
    writer.name("13")
    nullableStringAdapter.toJson(writer, value_.x13)
    writer.name("14")
    nullableStringAdapter.toJson(writer, value_.x14)
    writer.name("15")
    nullableStringAdapter.toJson(writer, value_.x15)
    writer.name("16")
    nullableStringAdapter.toJson(writer, value_.x16)
    writer.name("17")
    nullableStringAdapter.toJson(writer, value_.x17)
    writer.name("18")
    nullableStringAdapter.toJson(writer, value_.x18)
    writer.name("19")
    nullableStringAdapter.toJson(writer, value_.x19)
    writer.name("20")
    nullableStringAdapter.toJson(writer, value_.x20)
    writer.endObject()
  }
}
