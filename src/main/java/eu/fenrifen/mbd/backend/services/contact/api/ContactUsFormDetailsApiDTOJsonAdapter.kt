/*
 * Converts ContactUsFormDetailsApiDTO to and from JSON with Moshi, using the property names
 * themselves as keys. Every property is nullable, so fromJson never throws for an absent or null
 * key; either case simply leaves that property null. Lists, nested services and the xiti object
 * are delegated to adapters that Moshi resolves once, when the adapter is built. fromJson collects
 * values into locals while scanning the object and builds the DTO at the end, while toJson hands
 * every property to the same adapters in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

public class ContactUsFormDetailsApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContactUsFormDetailsApiDTO>() {
  /**
   * Each name's position is the branch index used in fromJson below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activities", "services", "info",
      "xiti")

  /**
   * A parameterized List type is needed so Moshi picks an element adapter for ModelActivityDomain
   * instead of treating the elements as untyped values.
   */
  private val nullableListOfModelActivityDomainAdapter:
      JsonAdapter<List<ModelActivityDomain>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelActivityDomain::class.java), emptySet(), "activities")

  private val nullableContactUsServicesApiDTOAdapter: JsonAdapter<ContactUsServicesApiDTO?> =
      moshi.adapter(ContactUsServicesApiDTO::class.java, emptySet(), "services")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "info")

  private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
      moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

  public override fun fromJson(reader: JsonReader): ContactUsFormDetailsApiDTO {
    var activities: List<ModelActivityDomain>? = null
    var services: ContactUsServicesApiDTO? = null
    var info: String? = null
    var xiti: XitiApiDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Known keys may come in any order; selectName returns -1 for names outside options.
      when (reader.selectName(options)) {
        // An explicit null and an absent key both end as null here, so callers cannot tell them
        // apart. A repeated key keeps its last value.
        0 -> activities = nullableListOfModelActivityDomainAdapter.fromJson(reader)
        1 -> services = nullableContactUsServicesApiDTOAdapter.fromJson(reader)
        2 -> info = nullableStringAdapter.fromJson(reader)
        3 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No presence checks are made, so {} produces a DTO whose four properties are all null.
    return ContactUsFormDetailsApiDTO(
        activities = activities,
        services = services,
        info = info,
        xiti = xiti
    )
  }

  /**
   * Null properties are still passed to their nullable adapters. Whether a null then appears in
   * the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ContactUsFormDetailsApiDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activities")
    nullableListOfModelActivityDomainAdapter.toJson(writer, value_.activities)
    writer.name("services")
    nullableContactUsServicesApiDTOAdapter.toJson(writer, value_.services)
    writer.name("info")
    nullableStringAdapter.toJson(writer, value_.info)
    writer.name("xiti")
    nullableXitiApiDTOAdapter.toJson(writer, value_.xiti)
    writer.endObject()
  }

  /**
   * 48 is the exact length: 21 for "GeneratedJsonAdapter(", 26 for the type name and 1 for ")".
   */
  public override fun toString(): String =
      buildString(48) {
    append("GeneratedJsonAdapter(").append("ContactUsFormDetailsApiDTO").append(')')
  }
}
