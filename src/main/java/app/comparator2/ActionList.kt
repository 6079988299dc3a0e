/*
 * Wraps a parcelable list of Action values or an Empty marker. Actions writes a count followed by
 * each action. Empty writes one placeholder int that its creator reads back and discards.
 */
package app.comparator2

import android.os.Parcel
import android.os.Parcelable

sealed class ActionList : Parcelable {
    class Actions(
        val actions: List<Action>
    ) : ActionList() {

        companion object CREATOR : Parcelable.Creator<Actions> {
            override fun createFromParcel(parcel: Parcel): Actions {
                val size = parcel.readInt()
                val actions = (0 until size).map {
                    parcel.readParcelable<Action>(
                        Actions::class.java.classLoader
                    )!!
                }
                return Actions(
                    actions
                )
            }

            override fun newArray(size: Int): Array<Actions?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(actions.size)
            // writeParcelable records each element's concrete class, which lets readParcelable in
            // createFromParcel pick the matching Action subclass creator.
            actions.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    object Empty: ActionList() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR : Parcelable.Creator<Empty> = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                parcel.readInt()
                // Returns the singleton, so identity checks against Empty still hold after
                // unparcelling.
                return Empty
            }

            override fun newArray(size: Int): Array<Empty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
