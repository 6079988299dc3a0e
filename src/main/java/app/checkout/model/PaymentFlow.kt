/*
 * Models the outcomes and navigation requests of a payment screen as two sealed Parcelable
 * hierarchies, next to an `AdAction` enum. Singleton cases write a single placeholder int, and
 * their creators read that int and return the same object instance. Data-carrying cases write
 * their fields in a fixed order, and their creators read them back in that order. Payment detail
 * lists are written as a count followed by each `Pair` as a Serializable. `Navigate` stores its
 * target as the enum constant's name. Writer and reader of each case must stay in step.
 */
package app.checkout.model

import android.os.Parcel
import android.os.Parcelable
import app.navigation.BaseScreenFragment

interface PaymentFlow {
    val state: BaseScreenFragment

    /**
     * Requests sent from the payment flow to whatever hosts it: either close, or move to a
     * destination given by `AdAction`.
     */
    sealed class NavigationAction : Parcelable {
        /**
         * Stateless singleton. Unmarshalling always yields this same instance.
         */
        object Dismiss : NavigationAction() {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Dismiss> = object : Parcelable.Creator<Dismiss> {
                // The discarded int keeps the read position aligned with the placeholder that
                // `writeToParcel` produces.
                override fun createFromParcel(parcel: Parcel) = Dismiss
                    .also { parcel.readInt() } // consumes the placeholder written by writeToParcel

                override fun newArray(size: Int) = arrayOfNulls<Dismiss?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Placeholder value. Only its presence matters, because the reader ignores it.
                out.writeInt(1)
            }
        }

        class Navigate(val type: AdAction) : NavigationAction() {
            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Navigate> = object : Parcelable.Creator<Navigate> {
                    // `valueOf` throws IllegalArgumentException if the stored name matches no
                    // `AdAction` constant, for example after a constant is renamed.
                    override fun createFromParcel(parcel: Parcel) = Navigate(
                        AdAction.valueOf(parcel.readString()!!) // type
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Navigate?>(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Only the constant's name is stored, not its ordinal.
                out.writeString(type.name)
            }
        }
    }

    /**
     * States a payment screen can report. The two objects carry no data, while the two classes
     * carry payment details.
     */
    sealed class PaymentResult : Parcelable {

        /**
         * Stateless result. The same placeholder scheme as `Dismiss` keeps the creator's read
         * aligned.
         */
        object Idle : PaymentResult() {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Idle> = object : Parcelable.Creator<Idle> {
                override fun createFromParcel(parcel: Parcel) = Idle
                    .also { parcel.readInt() } // consumes the placeholder written by writeToParcel

                override fun newArray(size: Int) = arrayOfNulls<Idle?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        /**
         * Another stateless result that uses the same one-int placeholder.
         */
        object Closed : PaymentResult() {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Closed> = object : Parcelable.Creator<Closed> {
                override fun createFromParcel(parcel: Parcel) = Closed
                    .also { parcel.readInt() } // consumes the placeholder written by writeToParcel

                override fun newArray(size: Int) = arrayOfNulls<Closed?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        /**
         * A result that carries a notice text and a list of labeled payment details.
         */
        class BannerNotice(val bannerNotice: String, val paymentDetails: List<Pair<String, String>>) :
            PaymentResult() {

            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<BannerNotice> = object : Parcelable.Creator<BannerNotice> {
                    // Reads the notice string first, then the count-prefixed list, matching
                    // `writeToParcel`.
                    override fun createFromParcel(parcel: Parcel) = BannerNotice(
                        parcel.readString()!!, // bannerNotice
                        parcel.readInt().let { n -> // paymentDetails
                            MutableList(n) { // we want a list of String pairs
                                // The unchecked cast holds only because the writer stores
                                // `Pair<String, String>` values. Any other object would fail
                                // later, at its use site.
                                @Suppress("UNCHECKED_CAST")
                                parcel.readSerializable() as Pair<String, String>
                            }
                        }
                    )

                    override fun newArray(size: Int) = arrayOfNulls<BannerNotice?>(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(bannerNotice)
                // Count prefix. A list of 3 pairs writes 3 followed by three serialized pairs, and
                // an empty list writes only 0.
                out.writeInt(paymentDetails.size)
                for (detail in paymentDetails) {
                    // `kotlin.Pair` implements Serializable, which is what allows it to be written
                    // this way.
                    out.writeSerializable(detail)
                }
            }
        }

        /**
         * Payment details plus an `enabled` flag. The list is written first and the flag last.
         */
        class PaymentDetailsResult(
            val paymentDetails: List<Pair<String, String>>,
            val enabled: Boolean
        ) : PaymentResult() {
            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<PaymentDetailsResult> = object : Parcelable.Creator<PaymentDetailsResult> {
                    // Reads the count-prefixed pair list and then the int flag, in the order
                    // `writeToParcel` writes them.
                    override fun createFromParcel(parcel: Parcel) = PaymentDetailsResult(
                        parcel.readInt().let { n -> // paymentDetails
                            MutableList(n) { // we want a list of String pairs
                                @Suppress("UNCHECKED_CAST")
                                parcel.readSerializable() as Pair<String, String>
                            }
                        },
                        parcel.readInt() != 0 // enabled
                    )

                    override fun newArray(size: Int) = arrayOfNulls<PaymentDetailsResult?>(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(paymentDetails.size)
                for (detail in paymentDetails) {
                    out.writeSerializable(detail)
                }
                // The flag is written last, so the reader takes it after all the pairs.
                out.writeInt(if(enabled) 1 else 0)
            }
        }
    }

    /**
     * Navigation targets for `Navigate`. They are parceled by name, so renaming a constant breaks
     * reading any parcel written with the old name.
     */
    enum class AdAction {
        InsertNewAd, SeeMyAds, GoHome
    }
}
