/*
 * Converts ModelAdServerFormatsHolder to and from a JSON object with seven placement keys, handing
 * every value to one shared ModelAdServerFormat adapter obtained from Moshi. fromJson collects
 * values by key index, skips unknown keys, and calls the constructor with whatever it found, so
 * absent or null placements stay null. toJson writes all seven keys in a fixed order and renames
 * properties on the way out, for example nativeTop to native_top and pave to classified_square.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelAdServerFormatsHolderJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelAdServerFormatsHolder>() {

  /**
   * Positions 0 to 6 are the indexes fromJson switches on. Reordering these names without changing
   * the branches would put values into the wrong placements.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interstitial",
      "native_top", "native_middle", "native_others", "leaderboard",
      "classified_square", "parallax")

  /**
   * One adapter serves all seven properties because they share a type. It is resolved once, when
   * this adapter is built.
   */
  private val nullableModelAdServerFormatAdapter: JsonAdapter<ModelAdServerFormat?> =
      moshi.adapter(ModelAdServerFormat::class.java, emptySet(), "interstitial")

  override fun fromJson(reader: JsonReader): ModelAdServerFormatsHolder {
    var interstitial: ModelAdServerFormat? = null
    var nativeTop: ModelAdServerFormat? = null
    var nativeMiddle: ModelAdServerFormat? = null
    var nativeOthers: ModelAdServerFormat? = null
    var leaderboard: ModelAdServerFormat? = null
    var pave: ModelAdServerFormat? = null
    var parallax: ModelAdServerFormat? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> interstitial = nullableModelAdServerFormatAdapter.fromJson(reader)
        1 -> nativeTop = nullableModelAdServerFormatAdapter.fromJson(reader)
        2 -> nativeMiddle = nullableModelAdServerFormatAdapter.fromJson(reader)
        3 -> nativeOthers = nullableModelAdServerFormatAdapter.fromJson(reader)
        4 -> leaderboard = nullableModelAdServerFormatAdapter.fromJson(reader)
        5 -> pave = nullableModelAdServerFormatAdapter.fromJson(reader)
        6 -> parallax = nullableModelAdServerFormatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelAdServerFormatsHolder(
        interstitial = interstitial,
        nativeTop = nativeTop,
        nativeMiddle = nativeMiddle,
        nativeOthers = nativeOthers,
        leaderboard = leaderboard,
        pave = pave,
        parallax = parallax)
  }

  override fun toJson(writer: JsonWriter, value: ModelAdServerFormatsHolder?) {
    // Callers that need to write a null holder must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interstitial")
    nullableModelAdServerFormatAdapter.toJson(writer, value.interstitial)
    writer.name("native_top")
    nullableModelAdServerFormatAdapter.toJson(writer, value.nativeTop)
    writer.name("native_middle")
    nullableModelAdServerFormatAdapter.toJson(writer, value.nativeMiddle)
    writer.name("native_others")
    nullableModelAdServerFormatAdapter.toJson(writer, value.nativeOthers)
    writer.name("leaderboard")
    nullableModelAdServerFormatAdapter.toJson(writer, value.leaderboard)
    writer.name("classified_square")
    nullableModelAdServerFormatAdapter.toJson(writer, value.pave)
    writer.name("parallax")
    nullableModelAdServerFormatAdapter.toJson(writer, value.parallax)
    writer.endObject()
  }

  /**
   * 48 is the exact length of the returned text: 21 plus 26 plus 1.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ModelAdServerFormatsHolder").append(')')
  }
}
