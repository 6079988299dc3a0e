/*
 * Converts ContactTransporterMessageApiDTO to and from a JSON object with Moshi, where the JSON
 * keys "object" and "message" carry the title and content properties. fromJson walks the object
 * key by key, fills one nullable local per property, then builds the DTO and requires all four to
 * be present. toJson writes the same four keys back in a fixed order, so output read by fromJson
 * yields an equal set of values. Keys it does not know are skipped, a JSON null for any known key
 * throws at once, and a missing key throws after the object ends.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ContactTransporterMessageApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContactTransporterMessageApiDTO>() {
  /**
   * The index of each name here is the branch number in fromJson, so reordering these names
   * without reordering the when branches would route values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("object", "message", "email",
      "transportId")

  /**
   * One String adapter serves title, content and email; the last argument only names the property
   * that Moshi reports if the lookup fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "transportId")

  public override fun fromJson(reader: JsonReader): ContactTransporterMessageApiDTO {
    var title: String? = null
    var content: String? = null
    var email: String? = null
    var transportId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the matched index from options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, and the error names both the property and its
        // JSON key. If a key appears twice, the later value overwrites the earlier one.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "object",
            reader)
        1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "message", reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        3 -> transportId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transportId",
            "transportId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader stands at the next key or at the object's
          // end; otherwise the loop would try to read the value as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws missingProperty. For example,
    // {"object":"a","message":"b","email":"c"} fails on transportId.
    return ContactTransporterMessageApiDTO(
        title = title ?: throw Util.missingProperty("title", "object", reader),
        content = content ?: throw Util.missingProperty("content", "message", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        transportId = transportId ?: throw Util.missingProperty("transportId", "transportId", reader)
    )
  }

  /**
   * Writes every property unconditionally because none of them can be null, mapping title back to
   * "object" and content back to "message".
   */
  public override fun toJson(writer: JsonWriter, value_: ContactTransporterMessageApiDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("object")
    stringAdapter.toJson(writer, value_.title)
    writer.name("message")
    stringAdapter.toJson(writer, value_.content)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("transportId")
    intAdapter.toJson(writer, value_.transportId)
    writer.endObject()
  }

  /**
   * The capacity 53 is the exact length: 21 characters for "GeneratedJsonAdapter(", 31 for the
   * type name and 1 for ")".
   */
  public override fun toString(): String =
      buildString(53) {
    append("GeneratedJsonAdapter(").append("ContactTransporterMessageApiDTO").append(')')
  }
}
