/*
 * Describes how an image is scaled, by a given factor, to fill or to fit, and writes and reads
 * itself as a tagged parcel entry.
 */
package app.classified.draft

import android.os.Parcel

sealed class ScaleMode {
    class ScaleFactor(val value: Float) : ScaleMode()
    object ScaleFill : ScaleMode()
    object ScaleFit : ScaleMode()

    /** Parcel form: a tag (0 fill, 1 fit, 2 factor), then a factor's value. */
    fun writeTo(out: Parcel) {
        when (this) {
            ScaleFill -> out.writeInt(0)
            ScaleFit -> out.writeInt(1)
            is ScaleFactor -> {
                out.writeInt(2)
                out.writeFloat(value)
            }
        }
    }

    companion object {
        /**
         * Any tag other than 1 or 2 reads as ScaleFill, and the float is read only after tag 2.
         */
        fun readFrom(parcel: Parcel): ScaleMode = when (parcel.readInt()) {
            1 -> ScaleFit
            2 -> ScaleFactor(parcel.readFloat())
            else -> ScaleFill
        }
    }
}
