/*
 * Makes ModelXiti, which holds three optional nested objects, passable through an Android Parcel.
 * It writes a presence flag before each object's own data and reads them back in the same order.
 */
package eu.fenrifen.core.models.xiti

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModelXiti(
  val data: ModelXitiData?,
  val page: ModelXitiData?,
  val header: ModelXitiHeader?
) : Parcelable {
  /**
   * 0 marks an absent field and 1 means the nested data follows; the order data, page, header must
   * match createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (data == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      data.writeToParcel(out, flags)
    }
    if (page == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      page.writeToParcel(out, flags)
    }
    if (header == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      header.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ModelXiti> =
        object : Parcelable.Creator<ModelXiti> {
      override fun createFromParcel(parcel: Parcel): ModelXiti {
        // Arguments are evaluated left to right, so the flag reads consume the parcel in the order
        // written. data and page share the ModelXitiData creator.
        return ModelXiti(if (parcel.readInt() == 0) {
          null
        } else {
          ModelXitiData.CREATOR.createFromParcel(parcel)
        }, if (parcel.readInt() == 0) {
          null
        } else {
          ModelXitiData.CREATOR.createFromParcel(parcel)
        }, if (parcel.readInt() == 0) {
          null
        } else {
          ModelXitiHeader.CREATOR.createFromParcel(parcel)
        })
      }

      override fun newArray(length: Int): Array<ModelXiti?> {
        return arrayOfNulls(length)
      }
    }
  }
}
