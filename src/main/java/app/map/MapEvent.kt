/*
 * Defines the events that ask the location section to open a map. ShowLocation carries a nullable
 * address and xiti and is made Parcelable by hand.
 */
package app.map

import android.os.Parcel
import android.os.Parcelable

import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.xiti.ModelXiti

sealed class MapEvent: Parcelable {
    class ShowLocation(val location: ModelAddress?, val xiti: ModelXiti?): MapEvent() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes location first, then xiti. createFromParcel must read them back in the same
         * order, or each field would decode the other's bytes.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(location, flags)
            out.writeParcelable(xiti, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ShowLocation> = object : Parcelable.Creator<ShowLocation> {

                override fun createFromParcel(source: Parcel): ShowLocation {
                    // Uses this class's own loader so that the parcelable model classes can be
                    // found when the event is rebuilt.
                    val location = source.readParcelable<ModelAddress>(ShowLocation::class.java.classLoader)
                    val xiti = source.readParcelable<ModelXiti>(ShowLocation::class.java.classLoader)

                    return ShowLocation(location, xiti)
                }

                override fun newArray(size: Int): Array<ShowLocation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
