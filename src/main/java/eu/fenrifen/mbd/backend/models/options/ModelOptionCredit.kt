/*
 * Defines ModelOptionCredit, which holds an id, a price and a label, and implements Parcelable
 * directly. writeToParcel and the CREATOR handle the three fields in the same order, so the two
 * must change together. The nested Adapter builds the model from an OptionCreditDto only when all
 * three fields are present, and maps the model back to a DTO.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * [ModelOptionCredit] is used to represent option item price and labels: credits.
 *
 * @property id item ID
 * @property price item's price
 * @property label item's label
 */
data class ModelOptionCredit(
    val id: Int,
    val price: Double,
    val label: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionCredit> =
            object : Parcelable.Creator<ModelOptionCredit> {
                // Reads int, double and string in the order writeToParcel wrote them; a different
                // order would misread every field.
                override fun createFromParcel(parcel: Parcel): ModelOptionCredit {
                    return ModelOptionCredit(
                        parcel.readInt(),
                        parcel.readDouble(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ModelOptionCredit?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(price)
        parcel.writeString(label)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelOptionCredit) return false

        if (id != other.id) return false
        // compareTo is used instead of == so that equality agrees with Double.hashCode: NaN equals
        // NaN, and 0.0 differs from -0.0.
        if (price.compareTo(other.price) != 0) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + price.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelOptionCredit(id=$id, price=$price, label=$label)"
    }

    /**
     * Moshi adapter for [ModelOptionCredit].
     */
    class Adapter {
        @FromJson
        fun fromJson(dto: OptionCreditDto): ModelOptionCredit? {
            // A DTO with any null field gives null instead of throwing, so callers must accept a
            // null credit.
            return if (dto.id != null && dto.price != null && dto.label != null) {
                ModelOptionCredit(dto.id, dto.price, dto.label)
            } else {
                null
            }
        }

        @ToJson
        fun toJson(value: ModelOptionCredit) = OptionCreditDto(value.id, value.price, value.label)
    }
}
