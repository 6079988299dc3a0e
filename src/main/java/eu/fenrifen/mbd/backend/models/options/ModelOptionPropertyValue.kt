/*
 * Holds one option value: an int id plus a nullable value and a nullable title. It can be listed
 * as an option item and selected in forms, and value serves as both the item value and the
 * selection value. It is read from JSON by its Moshi adapter and passed between Android components
 * as a Parcelable.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import app.forms.SelectableItem
import app.parameter.OptionItem

@JsonClass(generateAdapter = true)
class ModelOptionPropertyValue(
	val id: Int,
	override val value: String?,
	override val title: String?
) : OptionItem, SelectableItem, Parcelable {

	override fun getItemTitle(): String? = title

	override fun getItemValue(): String? = value

	override fun getSelectionValue(): String? = value

	override fun describeContents(): Int {
		return 0
	}

	override fun getItemId(): Int {
		return id
	}

	// Two values are equal when their hashes (built from id, value and title) match
	override fun equals(other: Any?): Boolean {
		return when (other) {
			is ModelOptionPropertyValue -> this.hashCode() == other.hashCode()
			else -> false
		}
	}

	override fun hashCode(): Int {
		// Hashes the joined text. For example, id 3, value "a" and title null hash the string "3
		// 97 0".
		return "${this.id} ${this.value?.hashCode() ?: 0} ${this.title?.hashCode() ?: 0}".hashCode()
	}

	/**
	 * The write order (id, value, title) must match the read order in createFromParcel, or fields
	 * shift.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
		writeInt(id)
		writeString(value)
		writeString(title)
	}

	companion object CREATOR : Parcelable.Creator<ModelOptionPropertyValue> {
		override fun createFromParcel(parcel: Parcel): ModelOptionPropertyValue {
			return ModelOptionPropertyValue(
				parcel.readInt(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ModelOptionPropertyValue?> {
			return arrayOfNulls(size)
		}
	}
}
