/*
 * Reads and writes ContactServiceMessageApiDTO as a JSON object whose keys use the @Json names, so
 * the two snake_case keys map to camelCase properties. fromJson collects the seven fields in any
 * order into nullable locals, skipping unknown keys, and builds the DTO only after the object
 * closes. Every field is required, so a missing or null key throws. toJson writes the same keys in
 * declaration order, so its output reads back through fromJson.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactServiceMessageApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactServiceMessageApiDTO>() {
    /**
     * These are the JSON key names, not the property names. Their order fixes the indexes the when
     * branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "name",
        "email", "phone", "activity_domain_id", "country_code")

    /**
     * One String adapter serves all six String fields because they share the same type and carry
     * no qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Uses the primitive int type, so a JSON null for activity_domain_id cannot be stored and is
     * rejected below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "activityDomainId")

    override fun fromJson(reader: JsonReader): ContactServiceMessageApiDTO {
        var title: String? = null
        var content: String? = null
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        var activityDomainId: Int? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                    reader)
                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
                    reader)
                4 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
                    reader)
                // The error helpers take both the Kotlin property name and the JSON key, here
                // activityDomainId and activity_domain_id, so the message names both.
                5 -> activityDomainId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("activityDomainId", "activity_domain_id", reader)
                6 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
                    "country_code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All seven fields are required. Any key absent from the input throws missingProperty
        // here, after the whole object has been consumed.
        return ContactServiceMessageApiDTO(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            activityDomainId = activityDomainId ?: throw Util.missingProperty("activityDomainId",
                "activity_domain_id", reader),
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; nullSafe() is needed for that. Every field
     * is non-null, so all seven names are always written.
     */
    override fun toJson(writer: JsonWriter, value: ContactServiceMessageApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("activity_domain_id")
        intAdapter.toJson(writer, value.activityDomainId)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }

    /**
     * 49 is the exact length: 21 characters for the prefix, 27 for the class name and one for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ContactServiceMessageApiDTO").append(')') }
}
