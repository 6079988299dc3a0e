/*
 * Holds a contact record that Moshi maps from JSON and that can also travel through Android
 * Parcels. writeToParcel and the CREATOR's createFromParcel form a pair that writes and reads the
 * fields in the same sequence. If one changes without the other, every later field is read from
 * the wrong position. The optional languages list is framed with a presence flag and a count, and
 * each element uses ModelLanguage's own parcel methods.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json annotations give the keys last_name, first_name and photo_filename for the three
 * renamed properties.
 */
@JsonClass(generateAdapter = true)
class ModelContact(val id: Int,
                   @Json(name = "last_name") val lastName: String?,
                   @Json(name = "first_name") val firstName: String?,
                   val email: String?,
                   val phone: String?,
                   val mobile: String?,
                   @Json(name = "photo_filename") val photo: ImageDescriptor?,
                   val languages: List<ModelLanguage>?) : Parcelable {
    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(lastName)
        dest.writeString(firstName)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(mobile)
        dest.writeParcelable(photo, flags)
        // The languages layout is 0 for null. Otherwise it writes 1, then the size, then each
        // element. A two-item list writes 1, 2 and the two elements. An empty list writes 1, 0, so
        // it reads back as empty, not null.
        if (languages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(languages.size)
            for (language in languages) {
                language.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelContact> = object : Parcelable.Creator<ModelContact> {
            override fun createFromParcel(source: Parcel): ModelContact {
                val id = source.readInt()
                val lastName = source.readString()
                val firstName = source.readString()
                val email = source.readString()
                val phone = source.readString()
                val mobile = source.readString()
                // The class loader lets the parcel resolve the ImageDescriptor class while
                // unmarshalling.
                val photo = source.readParcelable<ImageDescriptor>(ModelContact::class.java.classLoader)
                val languages: ArrayList<ModelLanguage>?
                languages = if (source.readInt() == 0) {
                    null
                } else {
                    // Reads the count written after the presence flag. Each element is then
                    // rebuilt by ModelLanguage.CREATOR, which must consume exactly what
                    // ModelLanguage.writeToParcel produced.
                    val length = source.readInt()
                    val list = ArrayList<ModelLanguage>(length)
                    for (i in 0 until length) {
                        list.add(ModelLanguage.CREATOR.createFromParcel(source))
                    }
                    list
                }


                return ModelContact(
                        id,
                        lastName,
                        firstName,
                        email,
                        phone,
                        mobile,
                        photo,
                        languages)
            }

            // Creates a typed array of the requested size whose entries all start as null.
            override fun newArray(size: Int): Array<ModelContact?> {
                return arrayOfNulls(size)
            }
        }
    }
}
