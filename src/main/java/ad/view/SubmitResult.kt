/*
 * Represents the outcome of submitting or previewing an ad, with main and bottom section lists,
 * and makes each outcome Parcelable so it can be stored in a Bundle. Each subclass writes its
 * fields in a fixed order, and its CREATOR must read them back in exactly that order. Success and
 * Preview share one layout, and Success adds a promoted int at the end. Empty and Failure have
 * empty section lists and never write them; their parcels hold only a marker int or the error.
 */
package ad.view

import ad.view2.AdViewUIModel
import ads.AdType
import android.os.Parcel
import android.os.Parcelable
import app.ad.ClassifiedAd

/**
 * The section lists are fixed at construction, and each subclass passes its own lists up.
 */
sealed class SubmitResult(val mainSections: List<AdType>, val bottomSections: List<AdType>) :
    Parcelable {

    /**
     * The when covers all four subclasses without an else, so adding a subclass forces a new
     * branch here; for Preview and Success the model itself may still be null.
     */
    fun getAd(): AdViewUIModel? = when(this) {
        is Preview -> adModel
        is Success -> adModel
        is Empty -> null
        is Failure -> null
    }

    object Empty : SubmitResult(emptyList(), emptyList()) {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<Empty> {
                // Consumes the marker int so the parcel position matches what writeToParcel wrote,
                // then returns the single instance rather than a new object.
                override fun createFromParcel(parcel: Parcel): Empty {
                    parcel.readInt()
                    return Empty
                }

                override fun newArray(size: Int): Array<Empty?> {
                    return arrayOfNulls(size)
                }
            }

        // A single marker int stands for the singleton
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Only the error is parcelled, as a Serializable, so its section lists come back empty.
     */
    class Failure(
        private val error: Error,
    ) : SubmitResult(emptyList(), emptyList()) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(error)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Failure> {
                    override fun createFromParcel(parcel: Parcel): Failure {
                        // Reads the error back in the same single step that wrote it.
                        return Failure(parcel.readSerializable() as Error)
                    }

                    override fun newArray(size: Int): Array<Failure?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Besides the base lists, keeps the ad model, the extras and a private promoted flag, all of
     * which go into the parcel.
     */
    class Success(
        val adModel: AdViewUIModel?,
        successMainSectionList: List<AdType>,
        successBottomSectionList: List<AdType>,
        val extras: ClassifiedAd?,
        private val promoted: Boolean,
    ) : SubmitResult(successMainSectionList, successBottomSectionList) {

        /**
         * Layout: presence int, then ad, main count and items, bottom count and items, extras,
         * promoted. Example: an ad with 2 main sections and no bottom ones writes 1, ad, 2, two
         * items, 0, extras, then 0 or 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The ad's own writeToParcel writes no null marker, so a 0/1 flag goes first and is
            // checked on read.
            if (adModel == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                adModel.writeToParcel(parcel, flags)
            }
            // The count goes before the items so the reader knows how many to read back.
            parcel.writeInt(mainSections.size)
            mainSections.forEach {
                parcel.writeParcelable(it, flags)
            }
            parcel.writeInt(bottomSections.size)
            bottomSections.forEach {
                parcel.writeParcelable(it, flags)
            }
            // writeParcelable accepts null, and readParcelable returns it as null, so extras need
            // no flag.
            parcel.writeParcelable(extras, flags)
            // The Boolean is stored as an int, and the reader treats any nonzero value as true.
            parcel.writeInt(if (promoted) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR =
                object :
                    Parcelable.Creator<Success> {
                    // Arguments are evaluated in order, which matches the write order; the lists
                    // are built as nullable and then cast because readParcelable returns a
                    // nullable type.
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Success {
                        return Success(
                            if (parcel.readInt() == 0) null else AdViewUIModel.CREATOR.createFromParcel(parcel),
                            mutableListOf<AdType?>().apply {
                                // A count of 0 leaves the list empty.
                                val size = parcel.readInt()
                                repeat(size) {
                                    add(parcel.readParcelable(Success::class.java.classLoader))
                                }
                            } as List<AdType>,
                            mutableListOf<AdType?>().apply {
                                val size = parcel.readInt()
                                repeat(size) {
                                    add(parcel.readParcelable(Success::class.java.classLoader))
                                }
                            } as List<AdType>,
                            parcel.readParcelable(Success::class.java.classLoader),
                            parcel.readInt() != 0,
                        )
                    }

                    override fun newArray(size: Int): Array<Success?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Same fields as Success but without the promoted flag, so its parcel ends after extras.
     */
    class Preview(
        val adModel: AdViewUIModel?,
        previewMainSectionList: List<AdType>,
        previewBottomSectionList: List<AdType>,
        val extras: ClassifiedAd?,
    ) : SubmitResult(previewMainSectionList, previewBottomSectionList) {

        /**
         * Mirrors Success.writeToParcel without the final int, so the two parcel layouts are not
         * interchangeable.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (adModel == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                adModel.writeToParcel(parcel, flags)
            }
            parcel.writeInt(mainSections.size)
            mainSections.forEach {
                parcel.writeParcelable(it, flags)
            }
            parcel.writeInt(bottomSections.size)
            bottomSections.forEach {
                parcel.writeParcelable(it, flags)
            }
            parcel.writeParcelable(extras, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Preview> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Preview {
                        // Reads the presence flag and ad, the main count and items, the bottom
                        // count and items, then extras.
                        return Preview(
                            if (parcel.readInt() == 0) null else AdViewUIModel.CREATOR.createFromParcel(parcel),
                            mutableListOf<AdType?>().apply {
                                val size = parcel.readInt()
                                repeat(size) {
                                    add(parcel.readParcelable(Preview::class.java.classLoader))
                                }
                            } as List<AdType>,
                            mutableListOf<AdType?>().apply {
                                val size = parcel.readInt()
                                repeat(size) {
                                    add(parcel.readParcelable(Preview::class.java.classLoader))
                                }
                            } as List<AdType>,
                            parcel.readParcelable(Preview::class.java.classLoader),
                        )
                    }

                    // Parcel uses this to create typed arrays, and every slot starts as null.
                    override fun newArray(size: Int): Array<Preview?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
