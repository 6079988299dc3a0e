/*
 * Reads and writes the JSON object for an insertion price list request, mapping the keys
 * rubric_id, classified_type and activity_domain_id to the DTO's three properties. fromJson stores
 * each value in a local as its key is met, then builds the DTO once the object is closed, so a
 * null value and a missing key fail with different errors. toJson always writes all three keys in
 * a fixed order. Both directions use the Int and String adapters obtained once from Moshi at
 * construction.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInsertionPriceListRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInsertionPriceListRequestDto>() {
    /**
     * selectName returns a key's position in this list, and the branches 0, 1 and 2 in fromJson
     * depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "classified_type",
        "activity_domain_id")
    /**
     * Shared by both integer fields, rubric_id and activity_domain_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "rubricId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "classifiedType")

    override fun fromJson(reader: JsonReader): GetInsertionPriceListRequestDto {
        var rubricId: Int? = null
        var classifiedType: String? = null
        var activityDomainId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped together with their value; if a key
            // repeats, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, while an absent key is only caught after
                // endObject.
                0 -> rubricId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                1 -> classifiedType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedType",
                    "classified_type", reader)
                2 -> activityDomainId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activityDomainId",
                    "activity_domain_id", reader)
            }
        }
        reader.endObject()
        return GetInsertionPriceListRequestDto(
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            classifiedType = classifiedType ?: throw Util.missingProperty("classifiedType", "classified_type",
                reader),
            activityDomainId = activityDomainId ?: throw Util.missingProperty("activityDomainId",
                "activity_domain_id", reader)
        )
    }

    override
    fun toJson(writer: JsonWriter, value_: GetInsertionPriceListRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rubric_id")
        this.intAdapter.toJson(writer, value_.rubricId)
        writer.name("classified_type")
        this.stringAdapter.toJson(writer, value_.classifiedType)
        writer.name("activity_domain_id")
        this.intAdapter.toJson(writer, value_.activityDomainId)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(53)
            .append("GeneratedJsonAdapter(")
            .append("GetInsertionPriceListRequestDto")
            .append(')')
            .toString())
    }
}
