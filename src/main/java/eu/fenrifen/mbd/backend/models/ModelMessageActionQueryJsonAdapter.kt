/*
 * Converts ModelMessageActionQuery to and from a JSON object whose one key, parameters, holds a
 * nested object. The adapter Moshi supplies for ModelMessageActionParametersQuery reads and writes
 * that object. Reading ignores other keys, rejects a JSON null for parameters and throws after the
 * object closes if the key never appeared.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageActionQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMessageActionQuery>() {
    private val options: JsonReader.Options = JsonReader.Options.of("parameters")

    private val modelMessageActionParametersQueryAdapter:
            JsonAdapter<ModelMessageActionParametersQuery> =
        moshi.adapter(ModelMessageActionParametersQuery::class.java,
            emptySet(), "parameters")

    override fun fromJson(
        reader: JsonReader
    ): ModelMessageActionQuery {
        reader.beginObject()
        var parameters: ModelMessageActionParametersQuery? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognized name is skipped with its whole value, for example v in
                    // {"parameters":{…},"v":2}.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The delegate reads the nested object in full, so its own required-key errors
                    // propagate from here.
                    parameters = modelMessageActionParametersQueryAdapter.fromJson(reader)
                    if (parameters == null) {
                        throw Util.unexpectedNull("parameters", "parameters", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (parameters == null) {
            throw Util.missingProperty("parameters", "parameters", reader)
        }
        return ModelMessageActionQuery(
            parameters = parameters!!,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        query: ModelMessageActionQuery?
    ) {
        // Null input throws; wrap with nullSafe() to allow writing JSON null.
        if (query == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parameters")
        modelMessageActionParametersQueryAdapter.toJson(writer, query?.parameters)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelMessageActionQuery)"
    }
}
