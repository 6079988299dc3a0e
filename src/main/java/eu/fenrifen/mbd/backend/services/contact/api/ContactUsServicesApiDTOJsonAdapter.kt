/*
 * Converts ContactUsServicesApiDTO to and from JSON with Moshi, with the notPro property stored
 * under the key "nPro". Both lists are optional, so a missing or null key leaves that property
 * null and never throws. A single list adapter, resolved once when the adapter is built, parses
 * and writes both keys. Other keys are skipped. toJson writes "pro" and then "nPro".
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ContactUsServicesApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactUsServicesApiDTO>() {
  /**
   * Index 0 fills pro and index 1 fills notPro, so this order must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pro", "nPro")

  /**
   * Both keys share this adapter because both hold lists of the same element type; "pro" is only
   * the name used in lookup errors.
   */
  private val nullableListOfContactUsServiceDetailsApiDTOAdapter: JsonAdapter<List<ContactUsServiceDetailsApiDTO>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      ContactUsServiceDetailsApiDTO::class.java), emptySet(), "pro")

  public override fun fromJson(reader: JsonReader): ContactUsServicesApiDTO {
    var pro: List<ContactUsServiceDetailsApiDTO>? = null
    var notPro: List<ContactUsServiceDetailsApiDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Element parsing is delegated, so a malformed service entry fails inside the list
        // adapter. A repeated key keeps its last value.
        0 -> pro = nullableListOfContactUsServiceDetailsApiDTOAdapter.fromJson(reader)
        1 -> notPro = nullableListOfContactUsServiceDetailsApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped after the name so the next hasNext check lands on a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With neither key present, both properties stay null; toModelPairs later turns each into an
    // empty list.
    return ContactUsServicesApiDTO(
        pro = pro,
        notPro = notPro
    )
  }

  /**
   * The property notPro is written back under "nPro", matching the key that fromJson reads.
   */
  public override fun toJson(writer: JsonWriter, value_: ContactUsServicesApiDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pro")
    nullableListOfContactUsServiceDetailsApiDTOAdapter.toJson(writer, value_.pro)
    writer.name("nPro")
    nullableListOfContactUsServiceDetailsApiDTOAdapter.toJson(writer, value_.notPro)
    writer.endObject()
  }

  /**
   * 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the type name and 1 for ")".
   */
  public override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("ContactUsServicesApiDTO").append(')')
  }
}
