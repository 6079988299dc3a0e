/*
 * Converts ModelRelatedClassifieds to and from a JSON object with the keys "title" and
 * "classifieds". Moshi supplies the list adapter for List<ModelRelatedClassified>, so each element
 * is handled by whatever adapter Moshi provides for ModelRelatedClassified.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelRelatedClassifiedsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelRelatedClassifieds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "classifieds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Types.newParameterizedType keeps the element type, which a raw List class would lose, so Moshi
   * can choose an adapter for the elements.
   */
  private val listOfModelRelatedClassifiedAdapter: JsonAdapter<List<ModelRelatedClassified>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelRelatedClassified::class.java), emptySet(), "classifieds")

  /**
   * Both keys are required. A JSON null throws while scanning, and an absent key throws after
   * endObject. Unknown keys are skipped, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ModelRelatedClassifieds {
    var title: String? = null
    var classifieds: List<ModelRelatedClassified>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        
        1 -> {
          classifieds = listOfModelRelatedClassifiedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("classifieds", "classifieds", reader)
        }
        
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelRelatedClassifieds(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds",
            reader)
    )
  }

  /**
   * Writes title, then classifieds. A null value_ is rejected, so nullable use needs nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ModelRelatedClassifieds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("classifieds")
    listOfModelRelatedClassifiedAdapter.toJson(writer, value_.classifieds)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("ModelRelatedClassifieds").append(')')
  }
}
