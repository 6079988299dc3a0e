/*
 * Holds rental prices per hour, day, week, month and hectare, plus a type, a caution cost and a
 * URL. A generated Moshi adapter reads it from JSON, and it travels between Android components as
 * a Parcelable. Each nullable Double is parcelled as an int presence flag followed by the value
 * when present; type goes in as a nullable string and url as a Serializable. The creator reads
 * everything back in the same order, so a field change must touch writeToParcel, createFromParcel
 * and the constructor order together. formatPrices picks one price for display, using the shared
 * app container for the currency format and the translated unit label.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import app.codes.FieldCode
import app.root.AppContainer
import app.repository.TranslationRepository
import app.support2.NumberFormats
import java.net.URL
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRental(@Json(name = "price_per_hour") val perHour: Double?,
                       @Json(name = "price_per_day") val perDay: Double?,
                       @Json(name = "price_per_week") val perWeek: Double?,
                       @Json(name = "price_per_month") val perMonth: Double?,
                       @Json(name = "price_per_hectare") val perHectare: Double?,
                       @Json(name = "type") val type: String?,
                       @Json(name = "caution_cost") val cautionCost: Double?,
                       @Json(name = "url") val url: URL?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A double is written only after flag 1, so the creator knows from each flag whether a
        // value follows.
        if(perHour == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(perHour)
        }

        if(perDay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(perDay)
        }
        if(perWeek == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(perWeek)
        }
        if(perMonth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(perMonth)
        }
        if(perHectare == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(perHectare)
        }
        // Parcel.writeString accepts null, so type needs no separate flag; readString gives the
        // null back.
        dest.writeString(type)
        if(cautionCost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(cautionCost)
        }
        // java.net.URL is Serializable, so it goes through writeSerializable and is cast back to
        // URL? on read.
        dest.writeSerializable(url)
    }

    // Formats the first non-zero price with its unit label, checked by day, hour, hectare, week, then month.
    fun formatPrices(translationRepo: TranslationRepository =
        AppContainer.getContainer().translationRepository): String? {

        // A price of 0.0 counts as absent. For example, perDay = 0.0 with perHour = 12.5 skips
        // this branch and returns 12.5 in currency format with the hour label.
        if (perDay != null && perDay != 0.0)
            return String.format("%s %s",
                NumberFormats.currencyFormat.format(perDay),
                AppContainer.getContainer().translationRepository.translate(FieldCode.Code46723.code))

        if (perHour != null && perHour != 0.0  )
            return String.format("%s %s",
                NumberFormats.currencyFormat.format(perHour),
                AppContainer.getContainer().translationRepository.translate(FieldCode.Code46722.code))

        if (perHectare != null && perHectare != 0.0)
            return String.format("%s %s",
                NumberFormats.currencyFormat.format(perHectare),
                AppContainer.getContainer().translationRepository.translate(FieldCode.Code46726.code))

        if (perWeek != null && perWeek != 0.0)
            return String.format("%s %s",
                NumberFormats.currencyFormat.format(perWeek),
                AppContainer.getContainer().translationRepository.translate(FieldCode.Code46724.code))

        if (perMonth != null && perMonth != 0.0)
            return String.format("%s %s",
                NumberFormats.currencyFormat.format(perMonth),
                AppContainer.getContainer().translationRepository.translate(FieldCode.Code46725.code));

        // Reached when every price is null or 0.0; cautionCost and type play no part in the
        // choice.
        return null
    }

    companion object {
        private class ModelRentalCreator: Parcelable.Creator<ModelRental> {
            override fun createFromParcel(parcel: Parcel): ModelRental {
                // Arguments follow the write order: five price flag/value pairs, the type string,
                // the caution flag/value pair, then the serialized URL.
                return ModelRental(
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readSerializable() as URL?)
            }

            override fun newArray(size: Int): Array<ModelRental?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField val CREATOR: Parcelable.Creator<ModelRental> = ModelRentalCreator()
    }
}
