/*
 * Reads a JSON object into ModelTypes and writes it back, with the nested "types" value handled by
 * Moshi's adapter for ModelClassifiedType. When reading, a missing "types" key leaves the field
 * null, and any other key is skipped. When writing, the key is always emitted.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ModelTypesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelTypes>() {
  /**
   * selectName matches the current key against this list, returning 0 for "types" and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("types")

  private val nullableModelClassifiedTypeAdapter: JsonAdapter<ModelClassifiedType?> =
      moshi.adapter(ModelClassifiedType::class.java, emptySet(), "types")

  public override fun fromJson(reader: JsonReader): ModelTypes {
    var _reader = reader
    var types: ModelClassifiedType? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        // If "types" appears more than once, the last value read is kept.
        0 -> types = nullableModelClassifiedTypeAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    return ModelTypes(
      types = types
    )
  }

  public override fun toJson(writer: JsonWriter, types: ModelTypes?) {
    // A null value fails here; a caller that needs null handling must wrap the adapter in
    // nullSafe().
    if (types == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("types")
    // A null types goes through the nullable adapter, so whether a JSON null is actually written
    // depends on the writer's serializeNulls setting.
    nullableModelClassifiedTypeAdapter.toJson(writer, types.types)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ModelTypes").append(')')
  }
}
