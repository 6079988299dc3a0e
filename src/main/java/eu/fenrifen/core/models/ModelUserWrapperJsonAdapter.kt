/*
 * Converts ModelUserWrapper to and from a JSON object with keys id and user. The id is read
 * through a boxed, nullable Int adapter, so it may be absent or null. The user is required, cannot
 * be null, and is parsed by the ModelContact adapter.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelUserWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelUserWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user")

  /**
   * javaObjectType gives the boxed Integer type, so this adapter reads and writes JSON null, which
   * the primitive int adapter rejects.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
  private val modelContactAdapter: JsonAdapter<ModelContact> =
      moshi.adapter(ModelContact::class.java, emptySet(), "user")

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("ModelUserWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelUserWrapper {
    var id: Int? = null
    var user: ModelContact? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With no null check, a JSON null and a missing id both leave id null.
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> user = modelContactAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
            "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"user":{...}} gives a wrapper with a null id, while {"id":5} fails here for
    // the missing user.
    return ModelUserWrapper(
        id = id,
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelUserWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // A null id is written as JSON null, and the key is kept only if the writer serializes nulls.
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("user")
    modelContactAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
