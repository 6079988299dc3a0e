/*
 * Reads and writes ResendEmailApiDTO as a JSON object with four string properties. Three of them
 * are required and non-null: their reads throw on an explicit null, and the constructor call
 * throws if any of them is absent. newEmail goes through a separate nullable adapter and stays
 * null when it is missing or null. toJson writes all four in declaration order.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ResendEmailApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResendEmailApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currentEmail", "newEmail",
      "userId", "accountUserId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentEmail")

  /**
   * It is looked up the same way as stringAdapter; keeping it separate lets newEmail skip the null
   * checks that the other three apply.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "newEmail")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("ResendEmailApiDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): ResendEmailApiDTO {
    var currentEmail0: String? = null
    var newEmail0: String? = null
    var userId0: String? = null
    var accountUserId0: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currentEmail0 = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("currentEmail", "currentEmail", reader)
        // No throw here: both {"newEmail":null} and leaving newEmail out leave newEmail0 null.
        1 -> newEmail0 = nullableStringAdapter.fromJson(reader)
        2 -> userId0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        3 -> accountUserId0 = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accountUserId", "accountUserId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResendEmailApiDTO(
        currentEmail = currentEmail0 ?: throw Util.missingProperty("currentEmail", "currentEmail",
            reader),
        newEmail = newEmail0,
        userId = userId0 ?: throw Util.missingProperty("userId", "userId", reader),
        accountUserId = accountUserId0 ?: throw Util.missingProperty("accountUserId",
            "accountUserId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: ResendEmailApiDTO?) {
    // A null DTO is rejected outright; callers that need null support must wrap this adapter with
    // nullSafe().
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentEmail")
    stringAdapter.toJson(writer, dto.currentEmail)
    // The name is always written. Whether a null newEmail appears in the output then depends on
    // the writer's serializeNulls setting; with it off, the writer drops both the name and the
    // value.
    writer.name("newEmail")
    nullableStringAdapter.toJson(writer, dto.newEmail)
    writer.name("userId")
    stringAdapter.toJson(writer, dto.userId)
    writer.name("accountUserId")
    stringAdapter.toJson(writer, dto.accountUserId)
    writer.endObject()
  }
}
