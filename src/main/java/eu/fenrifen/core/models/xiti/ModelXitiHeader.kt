/*
 * Parcelable model mapped to JSON. writeToParcel and CREATOR must keep the same order, name then
 * chapter1 to chapter3, or the fields swap on the way back.
 */
package eu.fenrifen.core.models.xiti

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The screen or gesture a tracking event names: its name and up to three chapters.
 */
@JsonClass(generateAdapter = true)
data class ModelXitiHeader(
  val name: String?,
  val chapter1: String?,
  val chapter2: String?,
  val chapter3: String?
) : Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
    out.writeString(chapter1)
    out.writeString(chapter2)
    out.writeString(chapter3)
  }

  /**
   * Returns 0 because no file descriptors are written.
   */
  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ModelXitiHeader> =
        object : Parcelable.Creator<ModelXitiHeader> {
      override fun createFromParcel(parcel: Parcel): ModelXitiHeader = ModelXitiHeader(
          parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

      override fun newArray(length: Int): Array<ModelXitiHeader?> = arrayOfNulls(length)
    }
  }
}
