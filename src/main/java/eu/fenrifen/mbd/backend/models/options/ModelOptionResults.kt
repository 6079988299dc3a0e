/*
 * Carries an options page: a title and description, a list of ModelOption, remaining credits with
 * labels, a list of ModelOptionCredit, a ModelXiti and reference strings. It is read from JSON by
 * ModelOptionResultsJsonAdapter. It crosses Android components through hand-written Parcelable
 * code, where writeToParcel and createFromParcel must keep the same field order and the same null
 * markers.
 */
package eu.fenrifen.mbd.backend.models.options

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelOptionResults(
    @Json(name = "title_page")
    val pageTitle: String?,
    @Json(name = "description_page")
    val pageDescription: String?,
    val options: List<ModelOption>?,
    @Json(name = "remaining_credits")
    val remainingCredits: Int?,
    @Json(name = "remaining_credits_label")
    val remainingCreditsLabel: String?,
    @Json(name = "credits_title_modal")
    val buyCreditsTitleModal: String?,
    @Json(name = "credits_button_label")
    val buyCreditsButtonLabel: String?,
    val credits: List<ModelOptionCredit>?,
    val xiti: ModelXiti?,
    val references: List<String>?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are prefixed with 0 (null) or 1 (present)
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(pageTitle)
        writeString(pageDescription)
        // A list is written as a marker, then its size, then each item. For example, two options
        // give 1, 2, item, item, and a null list gives just 0.
        if (options == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(options.size)
            for (item in options) {
                item.writeToParcel(out, flags)
            }
        }
        if (remainingCredits == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(remainingCredits)
        }
        writeString(remainingCreditsLabel)
        writeString(buyCreditsTitleModal)
        writeString(buyCreditsButtonLabel)
        if (credits == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(credits.size)
            for (item in credits) {
                item.writeToParcel(out, flags)
            }
        }
        // writeParcelable also records the class name, which the reader needs together with a
        // class loader.
        writeParcelable(xiti, flags)
        // writeStringList handles a null list itself, so no marker is written here.
        writeStringList(references)
    }

    companion object CREATOR : Parcelable.Creator<ModelOptionResults> {
        override fun createFromParcel(parcel: Parcel): ModelOptionResults {
            return ModelOptionResults(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<ModelOption>(size).also {
                        for (i in 0 until size) {
                            // parcelableCreator finds ModelOption's creator, which must read
                            // exactly what its writeToParcel wrote.
                            it.add(parcelableCreator<ModelOption>().createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<ModelOptionCredit>(size).also {
                        for (i in 0 until size) {
                            it.add(ModelOptionCredit.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readParcelable(ModelOptionResults::class.java.classLoader),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ModelOptionResults?> {
            return arrayOfNulls(size)
        }
    }
}
