/*
 * Describes an image source as an Android resource id, a URL or a URI, and makes each variant
 * Parcelable so it can pass through a Parcel. Equality and hashing are shared: two descriptors are
 * equal when their hash codes match, where the hash is the resource id itself or the hash of the
 * wrapped URL or Uri. Adapter reads JSON image fields only as URLs and writes back only the URL
 * variant.
 */
package eu.fenrifen.core.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import java.net.URL

sealed class ImageDescriptor : Parcelable {
    override fun equals(other: Any?) = if (other is ImageDescriptor) {
        hashCode() == other.hashCode()
    } else {
        other === this
    }

    override fun hashCode() = when (this) {
        is ResourceDescriptor -> value
        is UrlDescriptor -> value.hashCode()
        is UriDescriptor -> value.hashCode()
    }

    /** Resource descriptor */
    class ResourceDescriptor(val value: Int) : ImageDescriptor() {
        companion object CREATOR : Parcelable.Creator<ResourceDescriptor> {
            override fun createFromParcel(parcel: Parcel) =
                ResourceDescriptor(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ResourceDescriptor>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(value)
        }
    }

    /** URL image descriptor */
    class UrlDescriptor(val value: URL) : ImageDescriptor() {
        companion object CREATOR : Parcelable.Creator<UrlDescriptor> {
            override fun createFromParcel(parcel: Parcel) =
                UrlDescriptor(parcel.readSerializable() as URL)

            override fun newArray(size: Int) = arrayOfNulls<UrlDescriptor>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(value)
        }
    }

    /** URI descriptor */
    class UriDescriptor(val value: Uri) : ImageDescriptor() {
        companion object CREATOR : Parcelable.Creator<UriDescriptor> {
            override fun createFromParcel(parcel: Parcel) = UriDescriptor(
                parcel.readParcelable(UriDescriptor::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<UriDescriptor>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(value, flags)
        }
    }

    class Adapter {
        @FromJson
        fun fromJson(value: URL): ImageDescriptor = UrlDescriptor(value)

        @ToJson
        fun toJson(descriptor: ImageDescriptor): URL {
            return when (descriptor) {
                is UrlDescriptor -> descriptor.value
                else -> throw JsonDataException("ImageDescriptor could not be serialized: $descriptor")
            }
        }
    }
}
