/*
 * Holds eighteen optional strings, x3 through x20, each mapped by the Moshi-generated adapter to
 * the JSON key given in its @Json name, and makes them passable through an Android Parcel. Every
 * field defaults to null, so keys absent from the JSON leave nulls. The parcel form is the bare
 * string sequence in declaration order, with no presence flags. createFromParcel rebuilds the
 * object by reading that same sequence positionally.
 */
package eu.fenrifen.core.models.xiti

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModelXitiData(
  @Json(name = "3") val x3: String? = null,
  @Json(name = "4") val x4: String? = null,
  @Json(name = "5") val x5: String? = null,
  @Json(name = "6") val x6: String? = null,
  @Json(name = "7") val x7: String? = null,
  @Json(name = "8") val x8: String? = null,
  @Json(name = "9") val x9: String? = null,
  @Json(name = "10") val x10: String? = null,
  @Json(name = "11") val x11: String? = null,
  @Json(name = "12") val x12: String? = null,
  @Json(name = "13") val x13: String? = null,
  @Json(name = "14") val x14: String? = null,
  @Json(name = "15") val x15: String? = null,
  @Json(name = "16") val x16: String? = null,
  @Json(name = "17") val x17: String? = null,
  @Json(name = "18") val x18: String? = null,
  @Json(name = "19") val x19: String? = null,
  @Json(name = "20") val x20: String? = null
) : Parcelable {
  /**
   * writeString accepts null, so no presence flag is needed. Adding, removing or reordering a
   * field must change this list and createFromParcel together.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(x3)
    out.writeString(x4)
    out.writeString(x5)
    out.writeString(x6)
    out.writeString(x7)
    out.writeString(x8)
    out.writeString(x9)
    out.writeString(x10)
    out.writeString(x11)
    out.writeString(x12)
    out.writeString(x13)
    out.writeString(x14)
    out.writeString(x15)
    out.writeString(x16)
    out.writeString(x17)
    out.writeString(x18)
    out.writeString(x19)
    out.writeString(x20)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ModelXitiData> =
        object : Parcelable.Creator<ModelXitiData> {
      override fun createFromParcel(parcel: Parcel): ModelXitiData {
        // Eighteen reads fill the constructor positionally, x3 first and x20 last, matching the
        // write order exactly.
        return ModelXitiData(parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString())
      }

      override fun newArray(length: Int): Array<ModelXitiData?> {
        return arrayOfNulls(length)
      }
    }
  }
}
