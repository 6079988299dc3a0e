/*
 * Reads and writes ModelNormalizedRubricFacet as a JSON object with snake_case keys. fromJson
 * accepts the keys in any order and stores each one in a nullable local. It builds the object only
 * after the closing brace, when it can tell missing fields apart from present ones. toJson writes
 * the four fields in a fixed order. One int adapter and one string adapter are shared by both int
 * fields and both string fields.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModelNormalizedRubricFacetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelNormalizedRubricFacet>() {

    /**
     * selectName returns each key's index in this list (0 to 3), and the when branches in fromJson
     * depend on it. Reordering these keys means reordering those branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rubric_id", "title", "property_code", "value")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "rubricId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ModelNormalizedRubricFacet {
        reader.beginObject()

        var rubricId: Int? = null
        var title: String? = null
        var propertyCode: String? = null
        var value: Int? = null

        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 means a key not in options. Both its name and its value must be
                    // consumed so that the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    rubricId = intAdapter.fromJson(reader)
                    // A key that is present with an explicit null fails here with unexpectedNull.
                    // This is a separate error from the missingProperty raised later for keys that
                    // never appear.
                    if (rubricId == null) {
                        throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                    }
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                2 -> {
                    propertyCode = stringAdapter.fromJson(reader)
                    if (propertyCode == null) {
                        throw Util.unexpectedNull("propertyCode", "property_code", reader)
                    }
                }

                3 -> {
                    value = intAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                }
            }
        }

        reader.endObject()

        // Any required field that never appeared throws missingProperty. For example,
        // {"rubric_id":1,"title":"a","property_code":"b"} fails on value.
        return ModelNormalizedRubricFacet(
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            propertyCode = propertyCode ?: throw Util.missingProperty("propertyCode", "property_code", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelNormalizedRubricFacet?) {
        // Null facets cannot be written directly; callers must use a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("rubric_id")
        intAdapter.toJson(writer, value.rubricId)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("property_code")
        stringAdapter.toJson(writer, value.propertyCode)

        writer.name("value")
        intAdapter.toJson(writer, value.value)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("ModelNormalizedRubricFacet").append(')')
        }
    }
}
