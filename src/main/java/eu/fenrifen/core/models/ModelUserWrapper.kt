/*
 * Pairs a user contact with an optional numeric id, and can be both mapped to JSON and passed in a
 * Parcel. Equality and hashCode look only at id, so two wrappers with null ids are equal whatever
 * their users.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelUserWrapper(
    val id: Int?,
    val user: ModelContact
) : Parcelable {
  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    return if (other !is ModelUserWrapper) {
      false
    } else id == other.id
  }

  override fun hashCode(): Int = id?.hashCode() ?: 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A leading 0/1 marks whether an id follows.
    if (id == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(id)
    }
    // The user comes after the id fields, and createFromParcel reads in the same order; changing
    // either side corrupts reading.
    user.writeToParcel(dest, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ModelUserWrapper> = object : Parcelable.Creator<ModelUserWrapper> {
      override fun createFromParcel(parcel: Parcel): ModelUserWrapper {
        return ModelUserWrapper(
            id = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            user = ModelContact.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<ModelUserWrapper?> {
        return arrayOfNulls(size)
      }
    }
  }
}
