/*
 * Describes one option item with its price and availability flags, read from JSON by its generated
 * Moshi adapter and carried between screens as a Parcelable. writeToParcel and CREATOR must handle
 * the seventeen fields in the same order. Through OptionItem, option lists see the item only by
 * its id and its label.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import app.parameter.OptionItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One item of an option (a duration, a frequency or a credit pack) with its price; id and label
 * are required, every other field may be absent.
 */
@JsonClass(generateAdapter = true)
class ModelOptionItem(
    val id: Int,
    val code: String?,
    val label: String,
    @Json(name = "for_pro") val forPro: Boolean?,
    @Json(name = "for_not_pro") val forNotPro: Boolean?,
    @Json(name = "for_creation") val forCreation: Boolean?,
    @Json(name = "for_edition") val forEdition: Boolean?,
    @Json(name = "for_rule") val forRule: Boolean?,
    val duration: Int?,
    @Json(name = "frequency_value") val frequencyValue: Int?,
    @Json(name = "frequency_unit") val frequencyUnit: String?,
    val credit: Int?,
    val price: Double?,
    @Json(name = "price_init") val priceInit: Double?,
    val cost: String?,
    @Json(name = "cost_init") val costInit: String?,
    @Json(name = "reduction_rate") val reductionRate: String?
) : OptionItem, Parcelable {

    /** The shown name, price reduction and crossed-out former cost of the item. */
    val title: String get() = label
    /**
     * discount and oldPrice are the server's text as it was sent; they are not computed from price
     * and priceInit.
     */
    val discount: String? get() = reductionRate
    val oldPrice: String? get() = costInit

    /**
     * OptionItem sees the item through these two methods; the label is never null here, even
     * though the interface allows null.
     */
    override fun getItemId(): Int = id

    override fun getItemLabel(): String? = label

    override fun describeContents(): Int = 0

    /** Written in constructor order; createFromParcel reads in the same order. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable numbers and flags go through writeValue, which stores a type tag with each
        // value. This lets null survive, and lets readValue return the boxed type that the casts
        // in CREATOR expect. Strings go through writeString, which also keeps null.
        out.writeInt(id)
        out.writeString(code)
        out.writeString(label)
        out.writeValue(forPro)
        out.writeValue(forNotPro)
        out.writeValue(forCreation)
        out.writeValue(forEdition)
        out.writeValue(forRule)
        out.writeValue(duration)
        out.writeValue(frequencyValue)
        out.writeString(frequencyUnit)
        out.writeValue(credit)
        out.writeValue(price)
        out.writeValue(priceInit)
        out.writeString(cost)
        out.writeString(costInit)
        out.writeString(reductionRate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelOptionItem> {
            override fun createFromParcel(parcel: Parcel): ModelOptionItem {
                // This class loader is passed to readValue, and the values read with it are only
                // boxed Boolean, Int and Double.
                val loader = ModelOptionItem::class.java.classLoader
                // The reads follow writeToParcel field by field. label was written as non-null, so
                // it is read with !!. Swapping two reads of the same kind would silently mix up
                // fields.
                return ModelOptionItem(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readString(),
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Double?,
                    parcel.readValue(loader) as Double?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ModelOptionItem?> = arrayOfNulls(size)
        }
    }
}
