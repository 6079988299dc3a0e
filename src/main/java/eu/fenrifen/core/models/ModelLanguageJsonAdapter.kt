/*
 * Converts between a JSON object with "code" and "name" strings and a ModelLanguage, using one
 * string adapter for both fields. Reading walks the keys in any order, dispatches on each key's
 * index in options and skips unknown keys. Both fields must be present and non-null, or reading
 * throws. Writing always emits "code" and then "name".
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelLanguageJsonAdapter(
moshi: Moshi
) : JsonAdapter<ModelLanguage>() {
    /**
     * Index 0 is "code" and index 1 is "name". These numbers must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "name")
    /**
     * The last argument is the property name Moshi uses in its error messages. The same adapter
     * also serves "name".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(),
            "code")
    override fun fromJson(reader: JsonReader): ModelLanguage {
        reader.beginObject()
        var code: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be consumed
                    // before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here, naming the property and its JSON key.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported only after the whole object has been read, for
        // example a body with only "code".
        return ModelLanguage(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, language: ModelLanguage?) {
        if (language == null) {
            // Null cannot be written by this adapter itself; callers wrap it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, language.code)
        writer.name("name")
        stringAdapter.toJson(writer, language.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelLanguage)"
}
