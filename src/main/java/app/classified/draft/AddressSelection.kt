/*
 * Holds one optional address, the contacts picked, and the created addresses, and carries them
 * across Parcel boundaries. writeToParcel and the Parcel constructor must keep the same order: the
 * address first, then a count and each contact, then a count and each created address. CREATOR
 * passes incoming parcels to that constructor.
 */
package app.classified.draft

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class AddressSelection(
    var address: ModelAddress? = null,
    var selectedContacts: MutableList<ModelUserWrapper> = mutableListOf(),
    var createdAddresses: MutableList<ModelAddress> = mutableListOf()
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. Each list is sized from the count
     * written just before it, so a count of 0 gives an empty list.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<ModelAddress>(AddressSelection::class.java.classLoader),
        source.readInt().let { size ->
            ArrayList<ModelUserWrapper>(size).apply {
                repeat(size) {
                    add(source.readParcelable<ModelUserWrapper>(AddressSelection::class.java.classLoader)!!)
                }
            }
        },
        source.readInt().let { size ->
            ArrayList<ModelAddress>(size).apply {
                repeat(size) {
                    add(source.readParcelable<ModelAddress>(AddressSelection::class.java.classLoader)!!)
                }
            }
        },
    )

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AddressSelection -> this.address == other.address && this.selectedContacts == other.selectedContacts && this.createdAddresses == other.createdAddresses
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Hashes the joined string form of the fields. A null address is dropped by listOfNotNull
        // rather than hashed as null.
        return listOfNotNull(address, selectedContacts, createdAddresses).joinToString().hashCode()
    }

    override fun describeContents() = 0

    /**
     * Any change to the write order here needs the same change in the Parcel constructor, or every
     * later field is read from the wrong place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(address, flags)
        writeInt(selectedContacts.size)
        selectedContacts.forEach {
            writeParcelable(it, flags)
        }
        writeInt(createdAddresses.size)
        createdAddresses.forEach {
            writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressSelection> = object :
            Parcelable.Creator<AddressSelection> {
            override fun createFromParcel(source: Parcel): AddressSelection =
                AddressSelection(source)

            override fun newArray(size: Int): Array<AddressSelection?> = arrayOfNulls(size)
        }
    }
}
