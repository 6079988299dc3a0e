/*
 * Translates ModelContact to and from JSON. It maps lastName, firstName and photo to last_name,
 * first_name and photo_filename and keeps the other names unchanged. fromJson scans the object's
 * members and matches them through an options table whose positions decide which local receives
 * each value. It skips anything unrecognised and constructs the contact once the object is closed.
 * Only id is required. The five string fields share one nullable string adapter, and photo and
 * languages go to adapters for ImageDescriptor and List of ModelLanguage taken from the same Moshi
 * instance. toJson writes all eight keys in the same order as the options.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class ModelContactJsonAdapter(moshi: Moshi) : JsonAdapter<ModelContact>() {
    /**
     * Positions 0 to 7 correspond to the when branches in fromJson. For example, photo_filename at
     * index 6 fills photo and languages at index 7 fills languages.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "last_name", "first_name",
            "email", "phone", "mobile", "photo_filename", "languages")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * This one adapter serves last_name, first_name, email, phone and mobile, since all five are
     * nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastName")
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> = moshi.adapter(ImageDescriptor::class.java, emptySet(), "photo")
    /**
     * Built from the parameterized type List<ModelLanguage>, so each element is decoded as a
     * ModelLanguage.
     */
    private val nullableListOfModelLanguageAdapter: JsonAdapter<List<ModelLanguage>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelLanguage::class.java), emptySet(), "languages")
    override fun fromJson(reader: JsonReader): ModelContact {
        reader.beginObject()
        var id: Int? = null
        var lastName: String? = null
        var firstName: String? = null
        var email: String? = null
        var phone: String? = null
        var mobile: String? = null
        var photo: ImageDescriptor? = null
        var languages: List<ModelLanguage>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // An explicit null id fails here. A missing id key fails instead when the
                    // contact is constructed below.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> lastName = nullableStringAdapter.fromJson(reader)
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> phone = nullableStringAdapter.fromJson(reader)
                5 -> mobile = nullableStringAdapter.fromJson(reader)
                6 -> photo = nullableImageDescriptorAdapter.fromJson(reader)
                7 -> languages = nullableListOfModelLanguageAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only id can abort construction. Every other field stays null when its key is absent.
        return ModelContact(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                lastName = lastName,
                firstName = firstName,
                email = email,
                phone = phone,
                mobile = mobile,
                photo = photo,
                languages = languages)
    }

    override fun toJson(writer: JsonWriter, modelContact: ModelContact?) {
        // A null contact throws NullPointerException. Callers that may pass null need the adapter
        // wrapped with nullSafe.
        Objects.requireNonNull(modelContact, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, modelContact!!.id)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, modelContact!!.lastName)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, modelContact!!.firstName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, modelContact!!.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, modelContact!!.phone)
        writer.name("mobile")
        nullableStringAdapter.toJson(writer, modelContact!!.mobile)
        // This key must match option 6, so that a written contact reads its photo back into the
        // same field.
        writer.name("photo_filename")
        nullableImageDescriptorAdapter.toJson(writer, modelContact!!.photo)
        writer.name("languages")
        nullableListOfModelLanguageAdapter.toJson(writer, modelContact!!.languages)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 equals 21 characters of "GeneratedJsonAdapter(" plus 12 for ModelContact
        // plus 1 for ")".
        val b = StringBuilder(34)
        b.append("GeneratedJsonAdapter(").append("ModelContact").append(')')
        return b.toString()
    }
}
