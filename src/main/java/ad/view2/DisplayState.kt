/*
 * Models a view's display state as a closed set of three cases, each fixing three private flags
 * that the public getters read back. Visible and Hidden are singletons, and Labeled carries
 * optional text. Each case parcels itself, and the two singleton creators return the existing
 * object, so identity checks still hold after a round trip.
 */
package ad.view2

import android.os.Parcel
import android.os.Parcelable

sealed class DisplayState(
    private val enabled: Boolean,
    private val expanded: Boolean,
    private val visible: Boolean
) : Parcelable {

    val isVisible
        get() = visible

    /**
     * Hidden is enabled but still inactive because of the type check. Labeled is inactive because
     * it is disabled, so of these three cases only Visible is active.
     */
    val isActive
        get() = !isDisabled && this !is Hidden

    val isDisabled
        get() = !enabled

    val isExpanded
        get() = expanded

    object Visible : DisplayState(enabled = true, expanded = true, visible = true) {

        @JvmField
        val CREATOR: Parcelable.Creator<Visible> = VisibleCreator()

        private class VisibleCreator : Parcelable.Creator<Visible> {

            override fun createFromParcel(parcel: Parcel): Visible {
                // Reads back the placeholder int so the parcel position stays aligned with what
                // writeToParcel wrote. The value itself is never checked.
                parcel.readInt()
                return Visible
            }

            override fun newArray(size: Int): Array<Visible?> = arrayOfNulls(size)

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A single int is written only so the creator has something to read. Which object
            // comes back is decided by the creator, not by this value.
            parcel.writeInt(1)
        }

    }

    object Hidden : DisplayState(enabled = true, expanded = false, visible = true) {

        @JvmField
        val CREATOR: Parcelable.Creator<Hidden> = HiddenCreator()

        private class HiddenCreator : Parcelable.Creator<Hidden> {

            override fun createFromParcel(parcel: Parcel): Hidden {
                // Same placeholder read as in Visible, and the existing Hidden object is returned.
                parcel.readInt()
                return Hidden
            }

            override fun newArray(size: Int): Array<Hidden?> = arrayOfNulls(size)

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

    }

    class Labeled @JvmOverloads constructor(
        val text: String? = null
    ) : DisplayState(enabled = false, expanded = false, visible = true) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Labeled> = LabeledCreator()
        }

        private class LabeledCreator : Parcelable.Creator<Labeled> {

            override fun createFromParcel(parcel: Parcel): Labeled {
                // Text may be null, since writeToParcel stores the nullable text as it is.
                return Labeled(parcel.readString())
            }

            override fun newArray(size: Int): Array<Labeled?> = arrayOfNulls(size)

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

    }

}
