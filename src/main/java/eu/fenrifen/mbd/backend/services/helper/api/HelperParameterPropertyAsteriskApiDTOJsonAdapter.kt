/*
 * Converts HelperParameterPropertyAsteriskApiDTO to and from JSON with Moshi using five fixed
 * keys. fromJson fills five nullable locals, ignores unknown keys and builds the DTO after the
 * object closes. An absent key therefore stays null, and the DTO's own defaults fill it in later.
 * toJson writes the keys in the same order as they are read.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterPropertyAsteriskApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelperParameterPropertyAsteriskApiDTO>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("color", "display", "render_before_content", "content", "size")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "color")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean instead of the primitive boolean, so the
     * adapter's type can hold null; the Int adapter below uses it the same way.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "display")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "size")

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("HelperParameterPropertyAsteriskApiDTO")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): HelperParameterPropertyAsteriskApiDTO {
        var color: String? = null
        var display: Boolean? = null
        var renderBeforeContent: Boolean? = null
        var content: String? = null
        var size: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unmatched name and its value are both consumed, leaving the reader at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> color = nullableStringAdapter.fromJson(reader)
                1 -> display = nullableBooleanAdapter.fromJson(reader)
                2 -> renderBeforeContent = nullableBooleanAdapter.fromJson(reader)
                3 -> content = nullableStringAdapter.fromJson(reader)
                4 -> size = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return HelperParameterPropertyAsteriskApiDTO(
            color = color,
            display = display,
            renderBeforeContent = renderBeforeContent,
            content = content,
            size = size,
            )
    }

    override fun toJson(writer: JsonWriter, dto: HelperParameterPropertyAsteriskApiDTO?) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        nullableStringAdapter.toJson(writer, dto.color)
        writer.name("display")
        nullableBooleanAdapter.toJson(writer, dto.display)
        writer.name("render_before_content")
        nullableBooleanAdapter.toJson(writer, dto.renderBeforeContent)
        writer.name("content")
        nullableStringAdapter.toJson(writer, dto.content)
        writer.name("size")
        nullableIntAdapter.toJson(writer, dto.size)
        writer.endObject()
    }
}
