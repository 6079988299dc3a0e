/*
 * Converts ModelAddress to and from a JSON object whose seventeen keys mirror the @Json names on
 * the model, such as town for city and siret for siretNumber. fromJson gathers each recognised key
 * into a local, skips unknown keys, and builds the address after the object closes. Because every
 * property is nullable, a missing or null key leaves that property null and nothing is rejected.
 * toJson emits every key in a fixed order and shares one adapter per value type across all fields
 * of that type.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAddress>() {
  /**
   * The index order here must match the when branches in fromJson; inserting a name shifts every
   * later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "street",
      "zip_code",
      "town",
      "state",
      "country",
      "country_code",
      "company",
      "street2",
      "latitude",
      "longitude",
      "logo_filename",
      "photo_filename",
      "show_picto",
      "description",
      "short_description",
      "siret")

  /**
   * The boxed Int class yields an adapter that accepts JSON null instead of failing on it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by all thirteen string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "street")

  /**
   * Shared by latitude and longitude.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  /**
   * Shared by logo and photo, so the keys logo_filename and photo_filename are read as
   * ImageDescriptor values rather than plain strings.
   */
  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "logo")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showPicto")

  override fun fromJson(reader: JsonReader): ModelAddress {
    var id: Int? = null
    var street: String? = null
    var zipCode: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var countryCode: String? = null
    var company: String? = null
    var street2: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var logo: ImageDescriptor? = null
    var photo: ImageDescriptor? = null
    var showPicto: Boolean? = null
    var description: String? = null
    var shortDescription: String? = null
    var siretNumber: String? = null
    reader.beginObject()
    // Keys may arrive in any order; if one repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> street = nullableStringAdapter.fromJson(reader)
        2 -> zipCode = nullableStringAdapter.fromJson(reader)
        3 -> city = nullableStringAdapter.fromJson(reader)
        4 -> state = nullableStringAdapter.fromJson(reader)
        5 -> country = nullableStringAdapter.fromJson(reader)
        6 -> countryCode = nullableStringAdapter.fromJson(reader)
        7 -> company = nullableStringAdapter.fromJson(reader)
        8 -> street2 = nullableStringAdapter.fromJson(reader)
        9 -> latitude = nullableDoubleAdapter.fromJson(reader)
        10 -> longitude = nullableDoubleAdapter.fromJson(reader)
        11 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
        12 -> photo = nullableImageDescriptorAdapter.fromJson(reader)
        13 -> showPicto = nullableBooleanAdapter.fromJson(reader)
        14 -> description = nullableStringAdapter.fromJson(reader)
        15 -> shortDescription = nullableStringAdapter.fromJson(reader)
        16 -> siretNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Calling skipName and then skipValue leaves the reader at the next name, even when the
          // skipped value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys never seen stay at their initial null.
    return ModelAddress(
        id = id,
        street = street,
        zipCode = zipCode,
        city = city,
        state = state,
        country = country,
        countryCode = countryCode,
        company = company,
        street2 = street2,
        latitude = latitude,
        longitude = longitude,
        logo = logo,
        photo = photo,
        showPicto = showPicto,
        description = description,
        shortDescription = shortDescription,
        siretNumber = siretNumber
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value_: ModelAddress?) {
    // Null cannot be written directly; a caller that needs it must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Inside run, the bare beginObject, name and endObject calls act on writer.
    writer.run {
      beginObject()
      name("id")
      nullableIntAdapter.toJson(writer, value_.id)
      name("street")
      nullableStringAdapter.toJson(writer, value_.street)
      name("zip_code")
      nullableStringAdapter.toJson(writer, value_.zipCode)
      name("town")
      nullableStringAdapter.toJson(writer, value_.city)
      name("state")
      nullableStringAdapter.toJson(writer, value_.state)
      name("country")
      nullableStringAdapter.toJson(writer, value_.country)
      name("country_code")
      nullableStringAdapter.toJson(writer, value_.countryCode)
      name("company")
      nullableStringAdapter.toJson(writer, value_.company)
      name("street2")
      nullableStringAdapter.toJson(writer, value_.street2)
      name("latitude")
      nullableDoubleAdapter.toJson(writer, value_.latitude)
      name("longitude")
      nullableDoubleAdapter.toJson(writer, value_.longitude)
      name("logo_filename")
      nullableImageDescriptorAdapter.toJson(writer, value_.logo)
      name("photo_filename")
      nullableImageDescriptorAdapter.toJson(writer, value_.photo)
      name("show_picto")
      nullableBooleanAdapter.toJson(writer, value_.showPicto)
      name("description")
      nullableStringAdapter.toJson(writer, value_.description)
      name("short_description")
      nullableStringAdapter.toJson(writer, value_.shortDescription)
      name("siret")
      nullableStringAdapter.toJson(writer, value_.siretNumber)
      endObject()
    }
  }

  /**
   * 34 is the length of "GeneratedJsonAdapter(ModelAddress)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("ModelAddress").append(')')
  }
}
