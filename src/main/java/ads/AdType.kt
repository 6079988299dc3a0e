/*
 * Defines a closed set of ad kinds that can travel through an Android Parcel. Eleven kinds are
 * stateless singletons. Each writes one marker int and, when read back, returns the very same
 * instance, so callers can compare them with ==. The one kind that carries data, Typed, wraps an
 * AdModelType and writes only its constant name, which it turns back into the constant with
 * valueOf on read. Each subtype supplies its own static CREATOR, because the platform looks up the
 * creator on the concrete class being unparcelled.
 */
package ads

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.AdFormatType as AdModelType

/**
 * A sealed hierarchy that represents the known types of ads used in the application.
 *
 * Implements [Parcelable].
 */
sealed class AdType : Parcelable {

    /**
     * Banner sets the pattern that every singleton below repeats: write one int, read one int and
     * drop it, and hand back the existing instance.
     */
    object Banner : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Banner> {
            // readInt consumes the marker that writeToParcel wrote, so the read position stays in
            // step with the writes. Skipping it would shift every value read after this one by
            // four bytes. The value read is never checked, so any int is accepted.
            override fun createFromParcel(parcel: Parcel): Banner = Banner.also { parcel.readInt() }
            // The Creator contract requires this for reading arrays, and every slot starts as
            // null.
            override fun newArray(size: Int): Array<out Banner?> = arrayOfNulls(size)
        }

        /**
         * Zero declares that no file descriptors are in the parcelled data, since only an int is
         * written.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1) // singleton - no state to store
        }
    }

    /**
     * Native follows the same layout as Banner. A parcel written by one singleton can be read by
     * the creator of another, because the marker is identical.
     */
    object Native : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Native> {
            override fun createFromParcel(parcel: Parcel): Native = Native.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Native?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Video : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video = Video.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Video?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Interstitial : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Interstitial> {
            override fun createFromParcel(parcel: Parcel): Interstitial =
                Interstitial.also { parcel.readInt() }

            override fun newArray(size: Int): Array<out Interstitial?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Display2 : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Display2> {
            override fun createFromParcel(parcel: Parcel): Display2 = Display2.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Display2?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Text : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text = Text.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Text?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Popup : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Popup> {
            override fun createFromParcel(parcel: Parcel): Popup = Popup.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Popup?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Featured : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Featured> {
            override fun createFromParcel(parcel: Parcel): Featured = Featured.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Featured?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Premium : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Premium> {
            override fun createFromParcel(parcel: Parcel): Premium = Premium.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Premium?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Sticky : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Sticky> {
            override fun createFromParcel(parcel: Parcel): Sticky = Sticky.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Sticky?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Rectangle : AdType() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Rectangle> {
            override fun createFromParcel(parcel: Parcel): Rectangle = Rectangle.also { parcel.readInt() }
            override fun newArray(size: Int): Array<out Rectangle?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Ad type that carries a specific [AdModelType], parcelled by its name.
     */
    class Typed(val type: AdModelType) : AdType() {
        /**
         * CREATOR sits in a companion so that it becomes a static field of Typed. Each read builds
         * a new instance, and because Typed does not override equals, two values wrapping the same
         * type are not ==.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Typed> {
                // readString returns null when no string was written, and !! turns that into a
                // NullPointerException. A name that matches no AdModelType constant makes valueOf
                // throw IllegalArgumentException.
                override fun createFromParcel(parcel: Parcel): Typed =
                    Typed(AdModelType.valueOf(parcel.readString()!!))

                override fun newArray(size: Int): Array<out Typed?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the constant's name goes into the parcel, so the reader depends on that name
            // still existing in AdModelType.
            out.writeString(type.name)
        }
    }
}
