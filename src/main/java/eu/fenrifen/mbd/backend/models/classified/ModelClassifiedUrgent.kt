/*
 * Holds a classified's urgent flag and label, which Moshi can read from JSON and Android can pass
 * between components as a Parcelable.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModelClassifiedUrgent(
	val display : Boolean?,
	val label : String?
) : Parcelable {

	/**
	 * The nullable Boolean is stored as a presence int, 1 for set and 0 for null, followed by its
	 * value only when it is set. So false writes 1 then 0, and null writes just 0.
	 */
	override fun writeToParcel(parcel : Parcel, flags : Int) {
		display?.let {
			parcel.writeInt(1)
			parcel.writeInt(if (it) 1 else 0)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(label)
	}

	override fun describeContents() : Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ModelClassifiedUrgent> {

		/**
		 * Reads in exactly the order writeToParcel writes: the presence int, then the value only
		 * if present, then the label. Changing one side without the other corrupts every later
		 * read.
		 */
		override fun createFromParcel(parcel : Parcel) : ModelClassifiedUrgent {
			return ModelClassifiedUrgent(
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString()
			)
		}

		override fun newArray(size : Int) : Array<ModelClassifiedUrgent?> {
			return arrayOfNulls(size)
		}
	}
}
