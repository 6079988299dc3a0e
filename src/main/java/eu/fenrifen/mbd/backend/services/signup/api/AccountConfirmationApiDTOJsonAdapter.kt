/*
 * Reads and writes AccountConfirmationApiDTO as a JSON object with the string properties uid and
 * activationUid. One string adapter from Moshi serves both properties. fromJson collects them in
 * local nullable variables while it scans names in any order, and builds the DTO once the object
 * closes. toJson writes uid before activationUid.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AccountConfirmationApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountConfirmationApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "activationUid")

  /**
   * Both properties share this adapter because both are non-null String; the non-null rule comes
   * from the throws in fromJson, not from this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("AccountConfirmationApiDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): AccountConfirmationApiDTO {
    var uid0: String? = null
    var activationUid0: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is uid and 1 is activationUid, following the order in options; for example
      // {"activationUid":"b","extra":1,"uid":"a"} fills both and skips extra.
      when (reader.selectName(options)) {
        0 -> uid0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        1 -> activationUid0 = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("activationUid", "activationUid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccountConfirmationApiDTO(
        uid = uid0 ?: throw Util.missingProperty("uid", "uid", reader),
        activationUid = activationUid0 ?:
            throw Util.missingProperty("activationUid", "activationUid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: AccountConfirmationApiDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, dto.uid)
    writer.name("activationUid")
    stringAdapter.toJson(writer, dto.activationUid)
    writer.endObject()
  }
}
