/*
 * Defines the checkout data that is passed between Android components as Parcelables, along with a
 * `state` property whose type is `BaseScreenFragment`. `CheckoutData` holds an order, its amounts,
 * its payment modes, card payment key/value pairs, the buyer's `UserInfo` and optional `TvaForm`
 * extras. Each `writeToParcel` writes its fields in a fixed sequence, and the matching
 * `CREATOR.createFromParcel` reads them back in exactly that sequence. Reordering, adding or
 * removing a field on one side without the other misaligns every read that follows.
 */
package app.checkout.model

import android.os.Parcel
import android.os.Parcelable
import app.forms.TvaForm
import app.navigation.BaseScreenFragment
import model.classified.ModelClassifiedAmounts
import model.classified.ModelClassifiedOrder
import model.classified.ModelClassifiedPaymentModes

interface Checkout {
    val state: BaseScreenFragment

    /**
     * Immutable snapshot of one checkout. Every field except `extras` must be non-null when it is
     * read back from a parcel.
     */
    class CheckoutData(
        val orderId: Int,
        val order: ModelClassifiedOrder,
        val amounts: ModelClassifiedAmounts,
        val paymentModes: ModelClassifiedPaymentModes,
        val cardPaymentInfos: Map<String, String>,
        val userInfo: UserInfo,
        val extras: TvaForm?
    ) : Parcelable {

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<CheckoutData> = object :
                Parcelable.Creator<CheckoutData> {
                // Argument order mirrors `writeToParcel`. The `!!` reads throw if the parcel held
                // null, so only `extras` may be written as null.
                override fun createFromParcel(parcel: Parcel) = CheckoutData(
                    parcel.readInt(), // orderId
                    parcel.readParcelable(CheckoutData::class.java.classLoader)!!, // order
                    parcel.readParcelable(CheckoutData::class.java.classLoader)!!, // amounts
                    parcel.readParcelable(CheckoutData::class.java.classLoader)!!, // paymentModes
                    parcel.readInt().let { numCardInfos -> // cardPaymentInfos
                        val cardPaymentInfos = LinkedHashMap<String, String>(numCardInfos)
                        // The size prefix drives the loop. For example, a prefix of 2 reads k1,
                        // v1, k2, v2, and a prefix of 0 yields an empty map.
                        repeat(numCardInfos) { _ ->
                            val key = parcel.readString()!!
                            val value = parcel.readString()!!
                            cardPaymentInfos[key] = value
                        }
                        // LinkedHashMap keeps the entries in the order they were written.
                        cardPaymentInfos
                    },
                    UserInfo.CREATOR.createFromParcel(parcel), // userInfo
                    parcel.readParcelable(CheckoutData::class.java.classLoader) // extras
                )

                override fun newArray(size: Int) = arrayOfNulls<CheckoutData?>(size)
            }
        }

        /**
         * No file descriptors are carried, so the content flags are 0.
         */
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(orderId)
            dest.writeParcelable(order, flags)
            dest.writeParcelable(amounts, flags)
            dest.writeParcelable(paymentModes, flags)
            // Size prefix tells the reader how many key/value string pairs follow.
            dest.writeInt(cardPaymentInfos.size) // map size
            for ((key, value) in cardPaymentInfos) { // map
                dest.writeString(key)
                dest.writeString(value)
            }
            // `UserInfo` is written inline with no class marker, so the reader must call
            // `UserInfo.CREATOR` directly rather than `readParcelable`.
            userInfo.writeToParcel(dest, flags)
            // A null `extras` is written as a null marker, which `readParcelable` turns back into
            // null.
            dest.writeParcelable(extras, flags)
        }
    }

    /**
     * Buyer details embedded in `CheckoutData`. The two flags travel as ints because the parcel is
     * written with plain int calls.
     */
    data class UserInfo(
        val name: String,
        val email: String,
        val addressId: String,
        val isPro: Boolean,
        val autoValidation: Boolean
    ) : Parcelable {

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
                // Reads the three strings and then the two int flags, in the same order
                // `writeToParcel` writes them.
                override fun createFromParcel(parcel: Parcel) = UserInfo(
                    parcel.readString()!!, // name
                    parcel.readString()!!, // email
                    parcel.readString()!!, // addressId
                    parcel.readInt() != 0, // isPro
                    parcel.readInt() != 0, // autoValidation
                )

                override fun newArray(size: Int) = arrayOfNulls<UserInfo?>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(email)
            out.writeString(addressId)
            // Booleans are encoded as 1 or 0. The reader treats any nonzero value as true.
            out.writeInt(if(isPro) 1 else 0)
            out.writeInt(if(autoValidation) 1 else 0)
        }
    }
}
