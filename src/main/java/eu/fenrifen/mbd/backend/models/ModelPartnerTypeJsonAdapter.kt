/*
 * Reads and writes ModelPartnerType as a JSON object with feature_name, name_link and url keys,
 * sharing one nullable String adapter for all three properties.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelPartnerTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPartnerType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("feature_name",
            "name_link",
            "url")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "featureName")

    override fun fromJson(reader: JsonReader): ModelPartnerType {
        var featureName: String? = null
        var nameLink: String? = null
        var urlLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order of the options table; -1 means a key outside it.
            when (reader.selectName(options)) {
                // Missing keys and explicit nulls both leave the property null, so an empty object
                // yields an instance with all three properties null rather than an error.
                0 -> featureName = nullableStringAdapter.fromJson(reader)
                1 -> nameLink = nullableStringAdapter.fromJson(reader)
                2 -> urlLink = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelPartnerType(
                featureName = featureName,
                nameLink = nameLink,
                urlLink = urlLink
        )
    }

    /**
     * All three keys are written every time, null values included, in the order fromJson expects;
     * a null partnerType itself throws instead.
     */
    override fun toJson(writer: JsonWriter, partnerType: ModelPartnerType?) {
        if (partnerType == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feature_name")
        nullableStringAdapter.toJson(writer, partnerType.featureName)
        writer.name("name_link")
        nullableStringAdapter.toJson(writer, partnerType.nameLink)
        writer.name("url")
        nullableStringAdapter.toJson(writer, partnerType.urlLink)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the built string: 21 for the prefix, 16 for the class name and
        // 1 for the parenthesis.
        return StringBuilder(38).apply {
            append("GeneratedJsonAdapter(").append("ModelPartnerType").append(')')
        }.toString()
    }
}
