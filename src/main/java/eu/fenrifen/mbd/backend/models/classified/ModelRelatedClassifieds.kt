/*
 * Holds a titled list of related classifieds and flattens it into an Android Parcel and back.
 * writeToParcel stores the title, then the item count, then each item. CREATOR reads them back in
 * exactly that order, so the two sides must change together.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Модель для блока "Похожие объявления"
 */
@JsonClass(generateAdapter = true)
class ModelRelatedClassifieds(
    val title: String,
    val classifieds: List<ModelRelatedClassified>
) : Parcelable {


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(classifieds.size)

        for (classified in classifieds) {
            classified.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelRelatedClassifieds> =
            object : Parcelable.Creator<ModelRelatedClassifieds> {

                override fun createFromParcel(parcel: Parcel): ModelRelatedClassifieds {
                    // The !! throws if the parcel holds a null string at this position.
                    val title = parcel.readString()!!
                    val listSize = parcel.readInt()
                    val classifieds = ArrayList<ModelRelatedClassified>(listSize)

                    // With a count of 2, two items are read in turn. Each item must consume
                    // exactly what its writeToParcel wrote, or every later item is misread.
                    for (i in 0 until listSize) {
                        classifieds += ModelRelatedClassified.CREATOR.createFromParcel(parcel)
                    }

                    return ModelRelatedClassifieds(title, classifieds)
                }

                override fun newArray(size: Int): Array<ModelRelatedClassifieds?> {
                    return arrayOfNulls(size)
                }

            }
    }

}
