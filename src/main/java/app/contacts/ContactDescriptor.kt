/*
 * Describes a contact context as one of two parcelable variants, each holding an index, an
 * optional label and an optional ModelXiti, so it can be passed through a Bundle. Each variant
 * writes its fields as int, then string, then parcelable, and its CREATOR reads them back in that
 * same order.
 */
package app.contacts

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Because the class is sealed, a when over a ContactDescriptor can cover both variants without an
 * else branch.
 */
sealed class ContactDescriptor : Parcelable {
    class ContactDescriptorPrimary(val index: Int,
                                   val label: String?,
                                   val xitiModel: ModelXiti?) : ContactDescriptor(), Parcelable {
        companion object CREATOR : Parcelable.Creator<ContactDescriptorPrimary> {
            override fun createFromParcel(parcel: Parcel): ContactDescriptorPrimary {
                // The reads must mirror writeToParcel: index, then label, then xitiModel. This
                // class's loader is passed so the nested parcelable can be resolved.
                return ContactDescriptorPrimary(parcel.readInt(), parcel.readString(), parcel.readParcelable(ContactDescriptorPrimary::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<ContactDescriptorPrimary?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, intFlag: Int) {
            parcel.writeInt(index)
            parcel.writeString(label)
            // A null xitiModel is written as a null marker, which readParcelable turns back into
            // null.
            parcel.writeParcelable(xitiModel, intFlag)

        }

    }

    class ContactDescriptorSecondary(val index: Int,
                                     val label: String?,
                                     val xitiModel: ModelXiti?) : ContactDescriptor(), Parcelable {
        companion object CREATOR : Parcelable.Creator<ContactDescriptorSecondary> {
            override fun createFromParcel(parcel: Parcel): ContactDescriptorSecondary {
                // The field order is the same as in the primary variant; the two variants differ
                // only in their concrete type.
                return ContactDescriptorSecondary(parcel.readInt(), parcel.readString(), parcel.readParcelable(ContactDescriptorSecondary::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<ContactDescriptorSecondary?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, intFlag: Int) {
            parcel.writeInt(index)
            parcel.writeString(label)
            parcel.writeParcelable(xitiModel, intFlag)
        }

    }
}
