/*
 * Converts ModelSession to and from a JSON object with Moshi, mapping snake_case keys to the
 * constructor's properties. fromJson reads the object once, in any key order. It matches each key
 * against the options table by index and passes its value to the adapter for that field. Required
 * fields that never appeared raise missingProperty only after the whole object has been read.
 * toJson writes the four keys in a fixed order through the same adapters, which are built once in
 * the constructor.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelSession>() {
  /**
   * Indexes 0 to 3 follow this key order and must match the branches in fromJson; reordering one
   * without the other sends values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selected_user_id", "main_user",
      "token", "model_contact_us")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "selectedAccountId")

  private val modelMainUserAdapter: JsonAdapter<ModelMainUser> =
      moshi.adapter(ModelMainUser::class.java, emptySet(), "mainUser")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * This adapter is nullable, so a JSON null is kept as null here, while the three other fields
   * reject it.
   */
  private val nullableModelContactUsAdapter: JsonAdapter<ModelContactUs?> =
      moshi.adapter(ModelContactUs::class.java, emptySet(), "modelContactUs")

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("ModelSession").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelSession {
    var selectedAccountId: Int? = null
    var mainUser: ModelMainUser? = null
    var token: String? = null
    var modelContactUs: ModelContactUs? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-null field fails at once, naming both the property and its JSON
        // key.
        0 -> selectedAccountId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "selectedAccountId", "selected_user_id", reader)
        1 -> mainUser = modelMainUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "mainUser", "main_user", reader)
        2 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        3 -> modelContactUs = nullableModelContactUsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of an unrecognised key is discarded, so extra fields in the payload are
          // ignored instead of failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are found only here; for example {"selected_user_id":3,"token":"t"} reads
    // through and then fails on main_user, while an absent model_contact_us just stays null.
    return ModelSession(
        selectedAccountId = selectedAccountId ?: throw Util.missingProperty("selectedAccountId",
            "selected_user_id", reader),
        mainUser = mainUser ?: throw Util.missingProperty("mainUser", "main_user", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader),
        modelContactUs = modelContactUs
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelSession?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selected_user_id")
    intAdapter.toJson(writer, value.selectedAccountId)
    writer.name("main_user")
    modelMainUserAdapter.toJson(writer, value.mainUser)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("model_contact_us")
    // A null modelContactUs is written as JSON null; whether the key then appears depends on the
    // writer's serializeNulls setting.
    nullableModelContactUsAdapter.toJson(writer, value.modelContactUs)
    writer.endObject()
  }
}
