/*
 * Converts contact-form data between JSON and ModelContactUs with Moshi, mapping snake_case keys
 * such as activity_domain_id to the camelCase properties. Reading fills six nullable locals from
 * whichever keys appear and builds the model once the object closes, so absent keys stay null and
 * never cause an error. Writing emits all six keys in one fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelContactUsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelContactUs>() {
    /**
     * Order matters: selectName returns the index of a matched key, and the when branches in
     * fromJson rely on these positions; for example, "country_code" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "phone", "activity_domain_id", "country_code", "site_view_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null reads back as a Kotlin
     * null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "activityDomainId")

    /**
     * The capacity of 36 is the exact length of the returned text: 21 + 14 + 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ModelContactUs").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelContactUs {
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        var activityDomainId: Int? = null
        var countryCode: String? = null
        var siteViewId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> phone = nullableStringAdapter.fromJson(reader)
                3 -> activityDomainId = nullableIntAdapter.fromJson(reader)
                4 -> countryCode = nullableStringAdapter.fromJson(reader)
                5 -> siteViewId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
        return ModelContactUs(
            name = name,
            email = email,
            phone = phone,
            activityDomainId = activityDomainId,
            countryCode = countryCode,
            siteViewId = siteViewId)
    }

    override fun toJson(writer: JsonWriter, value: ModelContactUs?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties still go through the nullable adapters; whether their key then appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, value.activityDomainId)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("site_view_id")
        nullableIntAdapter.toJson(writer, value.siteViewId)
        writer.endObject()
    }
}
