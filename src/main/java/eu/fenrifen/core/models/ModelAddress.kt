/*
 * Holds an address whose properties are all optional, together with its JSON key names and its
 * Android Parcel form. Identity rests on id when either side has one, and on every field
 * otherwise, with hashCode following the same split so that equal addresses hash alike.
 * writeToParcel and CREATOR.createFromParcel must write and read the same fields in the same
 * order. Every nullable number or flag is preceded by a presence marker.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAddress(
  val id: Int?,
  val street: String?,
  @Json(name = "zip_code") val zipCode: String?,
  @Json(name = "town") val city: String?,
  val state: String?,
  val country: String?,
  @Json(name = "country_code") val countryCode: String?,
  val company: String?,
  val street2: String?,
  val latitude: Double?,
  val longitude: Double?,
  @Json(name = "logo_filename") val logo: ImageDescriptor?,
  @Json(name = "photo_filename") val photo: ImageDescriptor?,
  @Json(name = "show_picto") val showPicto: Boolean?,
  val description: String?,
  @Json(name = "short_description") val shortDescription: String?,
  @Json(name = "siret") val siretNumber: String?
) : Parcelable {

  override fun describeContents(): Int = 0

  // Addresses with an id are compared by id only; otherwise by their fields
  override fun equals(other: Any?): Boolean = other is ModelAddress && when {
    // The elvis binds before !=, so this asks whether either address has an id; with ids 5 and
    // null the branch compares 5 with null and the addresses differ.
    id ?: other.id != null -> id == other.id
    else                   -> street == other.street
        && zipCode == other.zipCode
        && city == other.city
        && state == other.state
        && country == other.country
        && countryCode == other.countryCode
        && company == other.company
        && street2 == other.street2
        && latitude == other.latitude
        && longitude == other.longitude
        && logo == other.logo
        && photo == other.photo
        && showPicto == other.showPicto
        && description == other.description
        && shortDescription == other.shortDescription
        && siretNumber == other.siretNumber
  }

  /**
   * Addresses with an id hash by id only. Otherwise nulls are dropped before joining, so the hash
   * depends only on the non-null values in this fixed order.
   */
  override fun hashCode(): Int = id?.hashCode() ?: listOfNotNull(
      street, zipCode, city, state, country, countryCode, company,
      street2, latitude, longitude, logo, photo, showPicto, description,
      shortDescription, siretNumber).joinToString().hashCode()

  /**
   * The order of writes here is the format createFromParcel reads back; adding, removing or
   * reordering a field on one side only misaligns every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes 1 then the value, or a single 0 when null, so a null id takes one int slot rather
    // than two.
    id?.let {
      parcel.writeInt(1)
      parcel.writeInt(it)
    } ?: parcel.writeInt(0)

    parcel.writeString(street)
    parcel.writeString(zipCode)
    parcel.writeString(city)
    parcel.writeString(state)
    parcel.writeString(country)
    parcel.writeString(countryCode)
    parcel.writeString(company)
    parcel.writeString(street2)

    latitude?.let {
      parcel.writeInt(1)
      parcel.writeDouble(it)
    } ?: parcel.writeInt(0)

    longitude?.let {
      parcel.writeInt(1)
      parcel.writeDouble(it)
    } ?: parcel.writeInt(0)

    parcel.writeParcelable(logo, flags)
    parcel.writeParcelable(photo, flags)
    // Takes two ints when present: a presence marker, then 1 for true or 0 for false.
    showPicto?.let {
      parcel.writeInt(1)
      parcel.writeInt(if (it) 1 else 0)
    } ?: parcel.writeInt(0)

    parcel.writeString(description)
    parcel.writeString(shortDescription)
    parcel.writeString(siretNumber)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ModelAddress> = object : Parcelable.Creator<ModelAddress> {
      override fun createFromParcel(parcel: Parcel): ModelAddress = ModelAddress(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readParcelable(ModelAddress::class.java.classLoader),
        parcel.readParcelable(ModelAddress::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )

      // Returns an array of the requested size with every slot null.
      override fun newArray(size: Int): Array<ModelAddress?> = arrayOfNulls(size)
    }
  }
}
