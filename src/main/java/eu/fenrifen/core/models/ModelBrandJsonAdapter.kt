/*
 * Reads and writes ModelBrand as a JSON object with two required keys, id and title. fromJson
 * gathers both into nullable locals and skips any other key. It rejects an explicit null at once
 * and an absent key after the object closes, so a ModelBrand is built only when both values are
 * present. toJson writes the two keys back in the same order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ModelBrandJsonAdapter(moshi: Moshi) : JsonAdapter<ModelBrand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    override fun fromJson(reader: JsonReader): ModelBrand {
        reader.beginObject()
        var id: Int? = null
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // For example, {"id":null,"title":"a"} fails here, while {"title":"a"} passes
                    // the loop and fails when the model is constructed.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                -1 -> {
                    // Consumes an unrecognised member entirely, so the loop continues with the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ModelBrand(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, modelBrand: ModelBrand?) {
        Objects.requireNonNull(modelBrand, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, modelBrand!!.id)
        writer.name("title")
        stringAdapter.toJson(writer, modelBrand!!.title)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 32 matches the 32 characters of "GeneratedJsonAdapter(ModelBrand)".
        val b = StringBuilder(32)
        b.append("GeneratedJsonAdapter(").append("ModelBrand").append(')')
        return b.toString()
    }
}
