/*
 * Reads and writes ModelAdParams as a JSON object with a single required params key, whose value
 * is handled by Moshi's adapter for ModelPubParams. Other keys are skipped; a null params value
 * throws through unexpectedNull, and a missing one throws through missingProperty after the object
 * closes.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelAdParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAdParams>() {
    private val options = JsonReader.Options.of("params")
    private val modelPubParamsAdapter: JsonAdapter<ModelPubParams> = moshi.adapter<ModelPubParams>(ModelPubParams::class.java, emptySet(), "params")
    override fun fromJson(reader: JsonReader): ModelAdParams {
        reader.beginObject()
        var params: ModelPubParams? = null
        while (reader.hasNext()) when (reader.selectName(options)) {
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            0 -> params = modelPubParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params", reader)
        }
        reader.endObject()
        return ModelAdParams(
            params = params ?: throw Util.missingProperty("params", "params", reader)
        )
    }

    /**
     * Throws on a null value, so a nullable field of this type needs the adapter wrapped in
     * nullSafe(); a non-null value is written as {"params": ...}.
     */
    override fun toJson(writer: JsonWriter, params: ModelAdParams?) {
        if (params == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("params")
        modelPubParamsAdapter.toJson(writer, params.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelAdParams)"
}
