/*
 * Reads and writes ModelRubricResultsCount as a two-key JSON object. Both ints are required and
 * may not be null: a JSON null for either key throws at once through unexpectedNull, and a key
 * still missing when the object ends throws through missingProperty. Unknown keys are skipped.
 * toJson always writes both keys.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelRubricResultsCountJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubricResultsCount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "ads_count")

  /**
   * A single non-null Int adapter handles both fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rubricId")

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("ModelRubricResultsCount").append(')') }

  override fun fromJson(reader: JsonReader): ModelRubricResultsCount {
    var rubricId: Int? = null
    var adsCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The elvis throw rejects an explicit JSON null while reading, before the object is
        // finished.
        0 -> rubricId = this.intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rubricId", "rubric_id", reader)
        1 -> adsCount = this.intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("adsCount", "ads_count", reader)
      }
    }
    reader.endObject()
    // The missing-key checks run only after endObject, so the whole object is consumed first; if a
    // key appears twice, the last value wins.
    return ModelRubricResultsCount(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
        adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, rubricResultsCount: ModelRubricResultsCount?) {
    if (rubricResultsCount == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
    writer.beginObject()
    writer.name("rubric_id")
    this.intAdapter.toJson(writer, rubricResultsCount.rubricId)
    writer.name("ads_count")
    this.intAdapter.toJson(writer, rubricResultsCount.adsCount)
    writer.endObject()
  }
}
