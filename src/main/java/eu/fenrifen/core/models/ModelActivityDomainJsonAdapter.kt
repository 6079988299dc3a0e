/*
 * Reads and writes ModelActivityDomain as a JSON object with the keys id, value, xiti_x19 and
 * is_pro, where value carries the title property. fromJson collects each key into a local variable
 * in whatever order the keys arrive, then builds the model once the object closes. id and title
 * must be present and non-null, while x19 and isPro may be absent or null. toJson writes all four
 * keys in a fixed order, using the same per-type adapters as reading.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelActivityDomainJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelActivityDomain>() {
  /**
   * Each name's position here is the index selectName returns, so it must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "xiti_x19",
      "is_pro")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "x19")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPro")

  override fun fromJson(reader: JsonReader): ModelActivityDomain {
    var id: Int? = null
    var title: String? = null
    var x19: String? = null
    var isPro: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id or value fails here, while a repeated key simply overwrites
        // the earlier value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "value",
            reader)
        2 -> x19 = nullableStringAdapter.fromJson(reader)
        3 -> isPro = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are detected only here, after the whole object has been read.
    return ModelActivityDomain(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "value", reader),
        x19 = x19,
        isPro = isPro
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelActivityDomain?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("value")
    stringAdapter.toJson(writer, value_.title)
    writer.name("xiti_x19")
    nullableStringAdapter.toJson(writer, value_.x19)
    writer.name("is_pro")
    nullableBooleanAdapter.toJson(writer, value_.isPro)
    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length of "GeneratedJsonAdapter(ModelActivityDomain)": 21 + 19 +
   * 1.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ModelActivityDomain").append(')')
  }
}
