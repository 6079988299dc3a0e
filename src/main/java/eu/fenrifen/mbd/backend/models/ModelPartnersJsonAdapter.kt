/*
 * Moshi adapter that turns ModelPartners into a JSON object with "funding" and "insurance" keys,
 * and back. One nested adapter for the partner type serves both keys and is fetched once from the
 * Moshi instance at construction. Reading starts with both fields null, fills in the keys it
 * finds, skips any others and builds the object after the closing brace. Writing always emits both
 * keys, passing a missing partner to the nested adapter as null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelPartnersJsonAdapter(moshi: Moshi) : JsonAdapter<eu.fenrifen.mbd.backend.models.ModelPartners>() {
    /**
     * selectName returns the index in this list, 0 for funding and 1 for insurance, or -1 for an
     * unlisted name, so the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("funding", "insurance")

    private val nullableModelPartnerTypeAdapter: JsonAdapter<ModelPartnerType?> =
            moshi.adapter(ModelPartnerType::class.java, emptySet(), "funding")

    override fun fromJson(reader: JsonReader): eu.fenrifen.mbd.backend.models.ModelPartners {
        var funding: ModelPartnerType? = null
        var insurance: ModelPartnerType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> funding = this.nullableModelPartnerTypeAdapter.fromJson(reader)
                1 -> insurance = this.nullableModelPartnerTypeAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped together with its value, so extra fields in the
                    // input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return eu.fenrifen.mbd.backend.models.ModelPartners(
                funding,
                insurance
        )
    }

    override fun toJson(writer: JsonWriter, value_: eu.fenrifen.mbd.backend.models.ModelPartners?) {
        // A null top-level value cannot be written by this adapter; callers that need JSON null
        // must use the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("funding")
        this.nullableModelPartnerTypeAdapter.toJson(writer, value_.funding)
        writer.name("insurance")
        this.nullableModelPartnerTypeAdapter.toJson(writer, value_.insurance)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelPartners)"
    }
}
