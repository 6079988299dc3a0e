/*
 * Converts ModelAdServerFormat.JsonModel to and from a JSON object whose keys differ from the
 * property names: code fills adUnitId, formatSizes fills adFormatSizes and adserverSasTarget fills
 * customTarget. Reading walks the object once, matches each key by its index in options, and
 * builds the model at the end. Writing emits the same five keys in a fixed order. Every field is
 * nullable, so an absent key just leaves that field null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat.JsonModel

class ModelAdServerFormat_JsonModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<JsonModel>() {

  /**
   * The order of these names must match the when branches in fromJson: index 0 is code and index 4
   * is step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code",
      "formatSizes", "adserverSasTarget", "starts", "step")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adUnitId")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "customTarget")

  /**
   * The boxed Integer type lets a JSON null or an absent number arrive as null rather than
   * failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "starts")

  override fun fromJson(reader: JsonReader): JsonModel {
    var code: String? = null
    var formatSizes: String? = null
    var customTarget: Map<String, String>? = null
    var starts: Int? = null
    var step: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites its earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> code = nullableStringAdapter.fromJson(reader)
        1 -> formatSizes = nullableStringAdapter.fromJson(reader)
        2 -> customTarget = nullableMapOfStringStringAdapter.fromJson(reader)
        3 -> starts = nullableIntAdapter.fromJson(reader)
        4 -> step = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JsonModel(
        adUnitId = code,
        adFormatSizes = formatSizes,
        customTarget = customTarget,
        starts = starts,
        step = step)
  }

  override fun toJson(writer: JsonWriter, value: JsonModel?) {
    // To write a null model, callers must wrap this adapter with nullSafe(), which handles null
    // before this method is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.adUnitId)
    writer.name("formatSizes")
    nullableStringAdapter.toJson(writer, value.adFormatSizes)
    writer.name("adserverSasTarget")
    nullableMapOfStringStringAdapter.toJson(writer, value.customTarget)
    writer.name("starts")
    nullableIntAdapter.toJson(writer, value.starts)
    writer.name("step")
    nullableIntAdapter.toJson(writer, value.step)
    writer.endObject()
  }

  /**
   * Capacity 51 is the exact length of the result: 21 for the prefix, 29 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ModelAdServerFormat.JsonModel").append(')')
  }
}
