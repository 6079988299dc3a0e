/*
 * Reads and writes SignUpConfirmationResponseApiDTO as a JSON object with the integer properties
 * userId and accountUserId. A single Int adapter serves both. fromJson gathers the values in boxed
 * locals so that an absent property can be detected, then builds the DTO after the object closes.
 * toJson writes userId, then accountUserId.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SignUpConfirmationResponseApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpConfirmationResponseApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "accountUserId")

  /**
   * Int::class.java is the primitive int type, whose Moshi adapter reads with nextInt. A value
   * such as 3.5, or a number beyond the Int range, fails instead of being rounded or truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")

  override fun toString(): String = buildString(54) {
    append("GeneratedJsonAdapter(").append("SignUpConfirmationResponseApiDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): SignUpConfirmationResponseApiDTO {
    // A null local means the property has not been seen yet; for example {"userId":7} leaves
    // accountUserId0 null, and construction then throws missingProperty.
    var userId0: Int? = null
    var accountUserId0: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        1 -> accountUserId0 = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accountUserId", "accountUserId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignUpConfirmationResponseApiDTO(
        userId = userId0 ?: throw Util.missingProperty("userId", "userId", reader),
        accountUserId = accountUserId0 ?: throw Util.missingProperty("accountUserId",
            "accountUserId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: SignUpConfirmationResponseApiDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    intAdapter.toJson(writer, dto.userId)
    writer.name("accountUserId")
    intAdapter.toJson(writer, dto.accountUserId)
    writer.endObject()
  }
}
