/*
 * Converts between a JSON user object and a ModelMainUser. An adapter for each field type is
 * obtained from Moshi once, at construction, and reused on every call. Reading walks the keys in
 * any order, dispatches on each key's index in options and skips unknown keys. The first five
 * fields must be present and non-null, or reading throws. The other five fall back to null when
 * absent or null. Writing emits all ten keys in a fixed order that matches options.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelMainUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMainUser>() {
    /**
     * The position in this list is the branch number in fromJson, for example "phone" is 6 and
     * "photo_filename" is 9. A reorder here must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "last_name", "first_name",
            "email", "account_users", "languages", "phone", "alerts", "is_classified_manager",
            "photo_filename")
    /**
     * Requested for the primitive int type. The last argument only names the property in Moshi
     * error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet<Annotation>(), "userID")
    /**
     * Shared by last_name, first_name and email.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(),
            "lastName")
    private val listOfModelAccountWrapperAdapter: JsonAdapter<List<ModelAccountWrapper>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelAccountWrapper::class.java),
            emptySet<Annotation>(), "accountUsers")
    private val nullableListOfModelLanguageAdapter: JsonAdapter<List<ModelLanguage>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelLanguage::class.java), emptySet<Annotation>(),
            "languages")
    /**
     * Uses the same String type as stringAdapter, but is typed nullable so that phone may hold
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "phone")
    private val nullableListOfModelAlertAdapter: JsonAdapter<List<ModelAlert>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelAlert::class.java), emptySet<Annotation>(),
            "alerts")
    /**
     * Requests the boxed Boolean type so that a missing or null flag can stay null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet<Annotation>(), "isClassifiedManager")
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
            moshi.adapter(ImageDescriptor::class.java, emptySet<Annotation>(), "photo")
    override fun fromJson(reader: JsonReader): ModelMainUser {
        reader.beginObject()
        var userID: Int? = null
        var lastName: String? = null
        var firstName: String? = null
        var email: String? = null
        var accountUsers: List<ModelAccountWrapper>? = null
        var languages: List<ModelLanguage>? = null
        var phone: String? = null
        var alerts: List<ModelAlert>? = null
        var classifiedManager: Boolean? = null
        var photo: ImageDescriptor? = null
        // Each required local stays null until its key is read, which is how a missing key is
        // detected after the loop.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field throws at once, naming the Kotlin property
                    // and the JSON key.
                    userID = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userID", "user_id", reader)
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                            "last_name", reader)
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                            "first_name", reader)
                }
                3 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }
                4 -> {
                    accountUsers = listOfModelAccountWrapperAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "accountUsers", "account_users", reader)
                }
                5 -> {
                    // Optional fields take the adapter's result as is, including null, with no
                    // error.
                    languages = nullableListOfModelLanguageAdapter.fromJson(reader)
                }
                6 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    alerts = nullableListOfModelAlertAdapter.fromJson(reader)
                }
                8 -> {
                    classifiedManager = nullableBooleanAdapter.fromJson(reader)
                }
                9 -> {
                    photo = nullableImageDescriptorAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Required fields that never appeared throw missingProperty here. For example, a body
        // without "email" fails only after the whole object has been read.
        return ModelMainUser(
                userID = userID ?: throw Util.missingProperty("userID", "user_id", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                accountUsers = accountUsers ?: throw Util.missingProperty("accountUsers",
                        "account_users", reader),
                languages = languages,
                phone = phone,
                alerts = alerts,
                isClassifiedManager = classifiedManager,
                photo = photo
        )
    }

    override fun toJson(writer: JsonWriter, mainUser: ModelMainUser?) {
        if (mainUser == null) {
            // This adapter does not write null itself; a nullable value needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, mainUser.userID)
        writer.name("last_name")
        stringAdapter.toJson(writer, mainUser.lastName)
        writer.name("first_name")
        stringAdapter.toJson(writer, mainUser.firstName)
        writer.name("email")
        stringAdapter.toJson(writer, mainUser.email)
        writer.name("account_users")
        listOfModelAccountWrapperAdapter.toJson(writer, mainUser.accountUsers)
        writer.name("languages")
        // Optional fields are written even when null, by passing the null value to their nullable
        // adapters.
        nullableListOfModelLanguageAdapter.toJson(writer, mainUser.languages)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, mainUser.phone)
        writer.name("alerts")
        nullableListOfModelAlertAdapter.toJson(writer, mainUser.alerts)
        writer.name("is_classified_manager")
        nullableBooleanAdapter.toJson(writer, mainUser.isClassifiedManager)
        writer.name("photo_filename")
        nullableImageDescriptorAdapter.toJson(writer, mainUser.photo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelMainUser)"
}
