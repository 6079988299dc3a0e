/*
 * Converts a ModelClassifiedMessage to and from a JSON object whose keys are the @Json names on
 * that class. fromJson collects each known key into a local by its index in options, skips unknown
 * keys, and builds the message once the object closes. name, country_code, email and content must
 * be present and non-null. company, phone_1, phone_2, activity_domain_id and mail_copy may be
 * missing or null. toJson writes all nine keys in declaration order.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelClassifiedMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedMessage>() {
    /**
     * The position of each name here is the number used in the when branches below, so the two
     * lists must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "company", "country_code", "email", "phone_1", "phone_2",
        "activity_domain_id", "content", "mail_copy"
    )
    /**
     * Shared by all four required strings. Each use checks for null separately, so the error names
     * the right field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )
    /**
     * Shared by company, phone_1 and phone_2.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "company"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "activityDomainId"
    )
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "shouldCarbonCopy"
    )

    override fun fromJson(reader: JsonReader): ModelClassifiedMessage {
        // A null local after the loop means the key was not seen, which only matters for the
        // required fields.
        var name: String? = null
        var company: String? = null
        var countryCode: String? = null
        var email: String? = null
        var phone1: String? = null
        var phone2: String? = null
        var activityDomainId: Int? = null
        var content: String? = null
        var shouldCarbonCopy: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for a required string fails here with unexpectedNull. A missing key
                // reaches missingProperty after endObject instead.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader
                )
                1 -> company = nullableStringAdapter.fromJson(reader)
                2 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "countryCode", "country_code", reader
                )
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "email", "email", reader
                )
                // A JSON null here just leaves phone1 null, the same as an absent key.
                4 -> phone1 = nullableStringAdapter.fromJson(reader)
                5 -> phone2 = nullableStringAdapter.fromJson(reader)
                6 -> activityDomainId = nullableIntAdapter.fromJson(reader)
                7 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "content", "content", reader
                )
                8 -> shouldCarbonCopy = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // The unknown name and its value are dropped as a pair, so the next hasNext
                    // call sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with name, country_code and content but no email throws
        // missingProperty for email, even if every optional key is set.
        return ModelClassifiedMessage(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            company = company,
            countryCode = countryCode ?: throw Util.missingProperty(
                "countryCode", "country_code", reader
            ),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            phone1 = phone1,
            phone2 = phone2,
            activityDomainId = activityDomainId,
            content = content ?: throw Util.missingProperty("content", "content", reader),
            shouldCarbonCopy = shouldCarbonCopy
        )
    }

    /**
     * Writes each property under the same JSON name that fromJson reads, so the output can be read
     * back.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassifiedMessage?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value_.company)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("phone_1")
        nullableStringAdapter.toJson(writer, value_.phone1)
        writer.name("phone_2")
        nullableStringAdapter.toJson(writer, value_.phone2)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, value_.activityDomainId)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("mail_copy")
        // A null shouldCarbonCopy is written as JSON null, which Moshi's writer omits unless
        // serializeNulls is on.
        nullableBooleanAdapter.toJson(writer, value_.shouldCarbonCopy)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("ModelClassifiedMessage")
        append(')')
    }
}
