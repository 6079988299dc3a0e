/*
 * Describes the result of creating a classified: its id, whether it is free, optional order,
 * amounts, payment modes, TVA form and tracking data, plus a string map of card payment details.
 * writeToParcel emits each nullable part as an int flag, 0 for absent and 1 for present, followed
 * by that part's own fields, and the map as a count followed by key-value string pairs.
 * createFromParcel reads the same fields in the same order, so adding or moving a field means
 * changing both methods together.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable
import app.forms.TvaForm
import eu.fenrifen.core.models.xiti.ModelXiti

data class ModelClassifiedCreated(
    val id: Int,
    val isFree: Boolean,
    val order: ModelClassifiedOrder?,
    val amounts: ModelClassifiedAmounts?,
    val cardPaymentInfos: Map<String, String>,
    val paymentModes: ModelClassifiedPaymentModes?,
    val tvaForm: TvaForm?,
    val xiti: ModelXiti?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // Booleans travel as ints: true becomes 1, and the reader treats any non-zero value as
        // true.
        dest.writeInt(if (isFree) 1 else 0)
        // Example: with order null and amounts present, the parcel holds 0, then 1, then the two
        // ModelClassifiedAmount records of amounts.
        if (order == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            order.writeToParcel(dest, flags)
        }
        if (amounts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            amounts.writeToParcel(dest, flags)
        }
        // The size comes first so the reader knows how many key-value pairs to consume; an empty
        // map writes just 0.
        dest.writeInt(cardPaymentInfos.size)
        cardPaymentInfos.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
        if (paymentModes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            paymentModes.writeToParcel(dest, flags)
        }
        if (tvaForm == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tvaForm.writeToParcel(dest, flags)
        }
        if (xiti == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            xiti.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedCreated> = object : Parcelable.Creator<ModelClassifiedCreated> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): ModelClassifiedCreated {
                val id = source.readInt()
                val isFree = source.readInt() != 0
                val order = if (source.readInt() == 0) {
                    null
                } else {
                    ModelClassifiedOrder.CREATOR.createFromParcel(source)
                }
                val amounts = if (source.readInt() == 0) {
                    null
                } else {
                    ModelClassifiedAmounts.CREATOR.createFromParcel(source)
                }
                // Each pair consumes two strings, key first; if the parcel held a repeated key,
                // the later value would replace the earlier one.
                val cardPaymentInfosSize = source.readInt()
                // Entries are stored exactly as read from the parcel
                val cardPaymentInfos = LinkedHashMap<String?, String?>(cardPaymentInfosSize)
                for (i in 0 until cardPaymentInfosSize) {
                    cardPaymentInfos[source.readString()] = source.readString()
                }
                val paymentModes = if (source.readInt() == 0) {
                    null
                } else {
                    ModelClassifiedPaymentModes.CREATOR.createFromParcel(source)
                }
                // TvaForm.CREATOR and ModelXiti.CREATOR must consume exactly what their
                // writeToParcel produced, or the fields read after them are misaligned.
                val tvaForm = if (source.readInt() == 0) {
                    null
                } else {
                    TvaForm.CREATOR.createFromParcel(source)
                }
                val xiti = if (source.readInt() == 0) {
                    null
                } else {
                    ModelXiti.CREATOR.createFromParcel(source)
                }
                return ModelClassifiedCreated(
                    id, isFree, order, amounts,
                    cardPaymentInfos as Map<String, String>, paymentModes, tvaForm, xiti
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedCreated>(size)
        }
    }
}
