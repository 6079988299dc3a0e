/*
 * Defines the one-shot actions the contact view model emits to its UI, as a sealed Parcelable
 * hierarchy so an action can be put into a Bundle or Intent. Each subclass that carries data
 * writes its fields in writeToParcel and reads them back in the same order in its Parcel
 * constructor, which its CREATOR calls. The stateless FollowFailure is a singleton that
 * round-trips a single placeholder int. Changing a field means changing both the write and the
 * read sequence together.
 */
package ad.contact

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti

sealed class ContactAction : Parcelable {
    class ShareContact(
        val contact: ModelUserWrapper,
        val items: Array<String>
    ) : ContactAction() {
        /**
         * Reads in the order writeToParcel writes, and both reads are asserted non-null, so a
         * parcel that lacks the contact or the string array throws here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<ModelUserWrapper>(ShareContact::class.java.classLoader)!!,
            parcel.createStringArray()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(contact, flags)
            parcel.writeStringArray(items)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that the Android framework
         * looks up to rebuild a ShareContact.
         */
        companion object CREATOR : Parcelable.Creator<ShareContact> {
            override fun createFromParcel(parcel: Parcel): ShareContact {
                return ShareContact(parcel)
            }

            override fun newArray(size: Int): Array<ShareContact?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CallNumber(val selectedNumber: String): ContactAction() {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(selectedNumber)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CallNumber> {
            override fun createFromParcel(parcel: Parcel): CallNumber {
                return CallNumber(parcel)
            }

            override fun newArray(size: Int): Array<CallNumber?> {
                return arrayOfNulls(size)
            }
        }
    }

    object FollowFailure : ContactAction() {
        /**
         * Writes a placeholder int so this case still has a payload, and createFromParcel must
         * consume exactly this one int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents() = 0
        @JvmField
        val CREATOR: Parcelable.Creator<FollowFailure?> = object : Parcelable.Creator<FollowFailure?> {
            override fun createFromParcel(source: Parcel): FollowFailure? {
                source.readInt()
                // Returns the singleton rather than a new instance, so reference comparisons
                // against FollowFailure still hold after a round trip.
                return FollowFailure
            }

            override fun newArray(size: Int): Array<FollowFailure?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SelectedContacts(
        val selectedContacts: List<ModelUserWrapper?>,
        val accountId: Int,
        val accountName: String?,
        val xiti: ModelXiti?
    ) : ContactAction() {
        /**
         * Reads the element count first, then that many contacts, each possibly null, then
         * accountId, accountName and xiti, matching writeToParcel. For two contacts the parcel
         * holds the int 2, two parcelables, an int, a string and a parcelable.
         */
        constructor(parcel: Parcel) : this(
            ArrayList(
                parcel.readInt().let { items ->
                    List(items) { parcel.readParcelable<ModelUserWrapper>(SelectedContacts::class.java.classLoader) }
                }
            ),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(SelectedContacts::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The size prefix tells the reader how many parcelables follow, and without it the
            // list could not be rebuilt ahead of the trailing fields.
            parcel.writeInt(selectedContacts.size)
            selectedContacts.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(accountId)
            parcel.writeString(accountName)
            parcel.writeParcelable(xiti, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SelectedContacts> {
            override fun createFromParcel(parcel: Parcel): SelectedContacts {
                return SelectedContacts(parcel)
            }

            override fun newArray(size: Int): Array<SelectedContacts?> {
                return arrayOfNulls(size)
            }
        }
    }

    class AccountSelected(val accountId: Int): ContactAction() {
        constructor(parcel: Parcel) : this(
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(accountId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AccountSelected> {
            override fun createFromParcel(parcel: Parcel): AccountSelected {
                return AccountSelected(parcel)
            }

            override fun newArray(size: Int): Array<AccountSelected?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same one-int layout as AccountSelected, and writeParcelable records the class, so
     * the two are told apart by type and not by payload.
     */
    class FollowSuccess(val accountId: Int): ContactAction() {
        constructor(parcel: Parcel) : this(
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(accountId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FollowSuccess> {
            override fun createFromParcel(parcel: Parcel): FollowSuccess {
                return FollowSuccess(parcel)
            }

            override fun newArray(size: Int): Array<FollowSuccess?> {
                return arrayOfNulls(size)
            }
        }
    }
}
