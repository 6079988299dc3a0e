/*
 * Models what the follow section should render, as a sealed Parcelable hierarchy. FollowLoaded
 * carries the ad, its badge and a boolean flag, while FollowIdle and FollowNone are stateless
 * singletons. Each type's CREATOR rebuilds it by reading back exactly what writeToParcel wrote.
 */
package ad.contact

import android.os.Parcel
import android.os.Parcelable
import app.ad.ClassifiedAd
import app.dealers2.StatusBadge

sealed class FollowState : Parcelable {
    class FollowLoaded(
        val model: ClassifiedAd,
        val followStatus: StatusBadge,
        private val isFollowing: Boolean
    ) : FollowState() {
        /**
         * Gives public read-only access to the private constructor flag.
         */
        val isFollowingFlag: Boolean
            get() = isFollowing

        /**
         * Reads the ad and then the badge, both required to be non-null, then the flag stored as
         * an int, where any non-zero value means true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(FollowLoaded::class.java.classLoader)!!,
            parcel.readParcelable(FollowLoaded::class.java.classLoader)!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(model, flags)
            parcel.writeParcelable(followStatus, flags)
            // Booleans are written as 1 or 0 to match the non-zero test in the Parcel constructor.
            parcel.writeInt(if (isFollowing) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FollowLoaded> {
            override fun createFromParcel(parcel: Parcel): FollowLoaded {
                return FollowLoaded(parcel)
            }

            override fun newArray(size: Int): Array<FollowLoaded?> {
                return arrayOfNulls(size)
            }
        }

    }

    object FollowIdle : FollowState() {
        /**
         * A placeholder int is written so createFromParcel has one value to consume before it
         * returns the singleton, the same as in FollowNone.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents() = 0
        @JvmField
        val CREATOR: Parcelable.Creator<FollowIdle?> = object : Parcelable.Creator<FollowIdle?> {
            override fun createFromParcel(source: Parcel): FollowIdle? {
                source.readInt()
                return FollowIdle
            }

            override fun newArray(size: Int): Array<FollowIdle?> {
                return arrayOfNulls(size)
            }
        }
    }

    object FollowNone : FollowState() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents() = 0
        @JvmField
        val CREATOR: Parcelable.Creator<FollowNone?> = object : Parcelable.Creator<FollowNone?> {
            override fun createFromParcel(source: Parcel): FollowNone? {
                source.readInt()
                return FollowNone
            }

            override fun newArray(size: Int): Array<FollowNone?> {
                return arrayOfNulls(size)
            }
        }
    }

}
