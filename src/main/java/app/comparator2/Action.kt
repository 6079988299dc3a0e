/*
 * Defines the parcelable actions a comparator screen can carry, each with a display label in
 * value. The three contact variants each hold a contact list plus a ContactDescriptor. They take
 * their label from the translation repository when constructed. PhoneAction uses its number as the
 * label. Each variant writes its own fields to a Parcel, and its CREATOR reads them back in the
 * same order. The label is never written, so a restored object gets it again from the repository
 * or from the number.
 */
package app.comparator2

import android.os.Parcel
import android.os.Parcelable
import app.codes.FieldCode
import app.contacts.ContactDescriptor
import app.root.AppContainer
import eu.fenrifen.core.models.ModelUserWrapper

/**
 * value is the text shown for the action; each subclass fixes it in its superclass constructor
 * call, so it cannot be set apart from the subclass's data.
 */
sealed class Action(
    val value: String
) : Parcelable {
    /**
     * The label is the translation for Code80007, looked up through AppContainer whenever an
     * instance is built, including during unparcelling.
     */
    class ContactsAction(
        val contacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor
    ): Action(
        AppContainer.instance.translationRepository.getTranslation(FieldCode.Code80007.code)
    ) {
        companion object CREATOR : Parcelable.Creator<ContactsAction> {
            override fun createFromParcel(parcel: Parcel): ContactsAction {
                // The parcel layout must match writeToParcel: an int count, that many
                // ModelUserWrapper entries, then the descriptor. A count of 0 yields an empty
                // list; a count of 2 reads two entries before the descriptor.
                val size = parcel.readInt()
                val contacts = (0 until size).map {
                    // The class's own loader is passed so the ModelUserWrapper creator can be
                    // found; !! throws if a null entry is read.
                    parcel.readParcelable<ModelUserWrapper>(
                        ContactsAction::class.java.classLoader
                    )!!
                }
                val contactDescriptor = parcel.readParcelable<ContactDescriptor>(
                    ContactsAction::class.java.classLoader
                )!!
                return ContactsAction(
                    contacts,
                    contactDescriptor
                )
            }

            override fun newArray(size: Int): Array<ContactsAction?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The count goes first so createFromParcel knows how many entries to read before the
         * descriptor; value itself is not written.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(contacts.size)
            contacts.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeParcelable(contactDescriptor, flags)
        }
    }

    /**
     * Uses the same parcel layout as ContactsAction; only the label differs, taken from Code80006.
     */
    class ContactsMessageAction(
        val contacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor
    ): Action(
        AppContainer.instance.translationRepository.getTranslation(FieldCode.Code80006.code)
    ) {
        companion object CREATOR : Parcelable.Creator<ContactsMessageAction> {
            override fun createFromParcel(parcel: Parcel): ContactsMessageAction {
                val size = parcel.readInt()
                val contacts = (0 until size).map {
                    parcel.readParcelable<ModelUserWrapper>(
                        ContactsMessageAction::class.java.classLoader
                    )!!
                }
                val contactDescriptor = parcel.readParcelable<ContactDescriptor>(
                    ContactsMessageAction::class.java.classLoader
                )!!
                return ContactsMessageAction(
                    contacts,
                    contactDescriptor
                )
            }

            override fun newArray(size: Int): Array<ContactsMessageAction?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(contacts.size)
            contacts.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeParcelable(contactDescriptor, flags)
        }
    }

    /**
     * Has the same fields, parcel layout and Code80007 label as ContactsAction, so only the
     * concrete type tells them apart after unparcelling.
     */
    class ContactsGroupAction(
        val contacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor
    ): Action(
        AppContainer.instance.translationRepository.getTranslation(FieldCode.Code80007.code)
    ) {
        companion object CREATOR : Parcelable.Creator<ContactsGroupAction> {
            override fun createFromParcel(parcel: Parcel): ContactsGroupAction {
                val size = parcel.readInt()
                val contacts = (0 until size).map {
                    parcel.readParcelable<ModelUserWrapper>(
                        ContactsGroupAction::class.java.classLoader
                    )!!
                }
                val contactDescriptor = parcel.readParcelable<ContactDescriptor>(
                    ContactsGroupAction::class.java.classLoader
                )!!
                return ContactsGroupAction(
                    contacts,
                    contactDescriptor
                )
            }

            override fun newArray(size: Int): Array<ContactsGroupAction?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(contacts.size)
            contacts.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeParcelable(contactDescriptor, flags)
        }
    }

    /**
     * The number doubles as the label, so restoring the number alone rebuilds value as well.
     */
    class PhoneAction(
        val number: String
    ) : Action(number) {
        companion object CREATOR : Parcelable.Creator<PhoneAction> {
            override fun createFromParcel(parcel: Parcel): PhoneAction {
                // readString() is asserted non-null, so a parcel holding a null string at this
                // position would throw here.
                return PhoneAction(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PhoneAction?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(number)
        }
    }
}
