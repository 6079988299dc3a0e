/*
 * Describes an ad server format (ad unit id, format sizes, a custom targeting map, and optional
 * starts and step values) and moves it across Parcels and JSON. Parcel writing and CREATOR reading
 * follow one field order, with an int 0 or 1 presence flag before each nullable non-string field.
 * JSON goes through the nested Adapter, which converts to and from JsonModel, so wire names differ
 * from property names and a missing code yields null.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class ModelAdServerFormat(
    val adUnitId: String,
    val formatSizes: String?,
    val customTargets: Map<String, String>?,
    val starts: Int?,
    val step: Int?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(adUnitId)
        out.writeString(formatSizes)

        // Example: customTargets {a=b}, starts null and step 3 write id, sizes, 1, 1, a, b, 0, 1,
        // 3; createFromParcel must consume values in this exact order.
        if (customTargets == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(customTargets.size)
            customTargets.forEach { (key, value) ->
                out.writeString(key)
                out.writeString(value)
            }
        }

        if (starts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(starts)
        }

        if (step == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(step)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAdServerFormat> = object : Parcelable.Creator<ModelAdServerFormat> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ModelAdServerFormat {
                val adUnitId = parcel.readString()!!
                val formatSizes = parcel.readString()
                val customTargets = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    // A LinkedHashMap keeps the entries in the order they were written.
                    val targets = LinkedHashMap<String?, String?>(count)
                    repeat(count) {
                        targets.put(parcel.readString(), parcel.readString())
                    }
                    targets as Map<String, String>
                }
                val starts = if (parcel.readInt() == 0) null else parcel.readInt()
                val step = if (parcel.readInt() == 0) null else parcel.readInt()
                return ModelAdServerFormat(adUnitId, formatSizes, customTargets, starts, step)
            }

            override fun newArray(size: Int): Array<ModelAdServerFormat?> = arrayOfNulls(size)
        }
    }

    class Adapter {
        @FromJson
        fun fromJson(json: JsonModel): ModelAdServerFormat? {
            // When code is absent or null, the adapter returns null rather than throwing, so the
            // enclosing value gets null.
            return json.adUnitId?.let {
                ModelAdServerFormat(
                    adUnitId = it,
                    formatSizes = json.adFormatSizes,
                    customTargets = json.customTarget,
                    starts = json.starts,
                    step = json.step
                )
            }
        }

        @ToJson
        fun toJson(value: ModelAdServerFormat): JsonModel {
            return JsonModel(
                adUnitId = value.adUnitId,
                adFormatSizes = value.formatSizes,
                customTarget = value.customTargets,
                starts = value.starts,
                step = value.step
            )
        }
    }

    @JsonClass(generateAdapter = true)
    class JsonModel(
        @Json(name = "code") val adUnitId: String?,
        @Json(name = "formatSizes") val adFormatSizes: String?,
        @Json(name = "adserverSasTarget") val customTarget: Map<String, String>?,
        val starts: Int?,
        val step: Int?
    )
}
