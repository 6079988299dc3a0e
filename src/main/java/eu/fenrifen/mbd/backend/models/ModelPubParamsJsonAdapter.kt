/*
 * Moshi adapter that maps ModelPubParams to and from a JSON object whose only recognised key is
 * "adserverFormats". The nested holder is read and written by an adapter fetched once from the
 * supplied Moshi instance. Reading leaves the field null when the key is missing, skips every
 * other key with its value, and builds the object after the closing brace. Writing always outputs
 * the key, even when the holder is null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelPubParamsJsonAdapter(moshi: Moshi) : JsonAdapter<eu.fenrifen.mbd.backend.models.ModelPubParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adserverFormats")

    private val nullableModelAdServerFormatsHolderAdapter: JsonAdapter<ModelAdServerFormatsHolder?> =
            moshi.adapter(ModelAdServerFormatsHolder::class.java, emptySet(), "adserverFormats")

    override fun fromJson(reader: JsonReader): eu.fenrifen.mbd.backend.models.ModelPubParams {
        var adserverFormats: ModelAdServerFormatsHolder? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for "adserverFormats" and -1 for any name not in options.
            when (reader.selectName(this.options)) {
                0 -> adserverFormats = this.nullableModelAdServerFormatsHolderAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return eu.fenrifen.mbd.backend.models.ModelPubParams(
                adserverFormats
        )
    }

    override fun toJson(writer: JsonWriter, value_: eu.fenrifen.mbd.backend.models.ModelPubParams?) {
        // Only a non-null ModelPubParams can be written; a null top-level value needs the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adserverFormats")
        this.nullableModelAdServerFormatsHolderAdapter.toJson(writer, value_.adserverFormats)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelPubParams)"
    }
}
