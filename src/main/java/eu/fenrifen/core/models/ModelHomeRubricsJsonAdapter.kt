/*
 * Converts between a JSON object holding "top" and "latest" arrays and a ModelHomeRubrics, using a
 * single list adapter from Moshi for both keys. Reading accepts the keys in any order and skips
 * unknown keys. It throws if either key is missing or null. Writing always emits both keys, "top"
 * first.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelHomeRubricsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelHomeRubrics>() {
    /**
     * The position of each name in this list is the branch number that selectName returns below:
     * "top" is 0 and "latest" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("top", "latest")
    private val listOfModelRubricAdapter: JsonAdapter<List<ModelRubric>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelRubric::class.java), emptySet(), "top")
    override fun fromJson(reader: JsonReader): ModelHomeRubrics {
        reader.beginObject()
        var top: List<ModelRubric>? = null
        var latest: List<ModelRubric>? = null
        while (reader.hasNext()) {
            // A key that is not in options gives -1. Its name is still unread, so the name is
            // skipped first and then its value.
            when (reader.selectName(options)) {
                 -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here as a bad value. A key that never appears is
                    // caught instead when the result is built after the loop.
                    top = listOfModelRubricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
                }
                1 -> {
                    latest = listOfModelRubricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latest", "latest", reader)
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value overwrites the earlier one.
        return ModelHomeRubrics(
                top = top ?: throw Util.missingProperty("top", "top", reader),
                latest = latest ?: throw Util.missingProperty("latest", "latest",reader)
        )
    }

    override fun toJson(writer: JsonWriter, rubrics: ModelHomeRubrics?) {
        if (rubrics == null) {
            // This adapter never writes null itself, so a nullable value must go through
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("top")
        listOfModelRubricAdapter.toJson(writer, rubrics.top)
        writer.name("latest")
        listOfModelRubricAdapter.toJson(writer, rubrics.latest)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelHomeRubrics)"
}
