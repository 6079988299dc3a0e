/*
 * Reads and writes HelperParameterPropertiesApiDTO as JSON with Moshi, mapping six fixed keys to
 * the DTO's six properties. Each value is delegated to a nested adapter fetched from the Moshi
 * instance at construction, so size and asterisk are handled by whatever adapters Moshi resolves
 * for their types. fromJson gathers the fields into locals, leaving absent keys null, and builds
 * the DTO once the object closes. toJson writes all six names in the same order used for reading.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.parameter.ParameterItemSize

class HelperParameterPropertiesApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelperParameterPropertiesApiDTO>() {

    /**
     * selectName returns a key's index in this list, so the when branches in fromJson depend on
     * this order. Reordering the names without changing the branches would send values to the
     * wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("size", "weight", "align", "content", "asterisk", "color")

    private val nullableParameterItemPropertySizeAdapter:
            JsonAdapter<ParameterItemSize?> =
        moshi.adapter(
            ParameterItemSize::class.java,
            emptySet(), "size"
        )

    /**
     * This one string adapter serves weight, align, content and color, though it is looked up
     * under the name weight.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "weight")

    private val nullableHelperParameterPropertyAsteriskApiDTOAdapter:
            JsonAdapter<HelperParameterPropertyAsteriskApiDTO?> =
        moshi.adapter(
            HelperParameterPropertyAsteriskApiDTO::class.java,
            emptySet(), "asterisk"
        )

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("HelperParameterPropertiesApiDTO")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): HelperParameterPropertiesApiDTO {
        var size: ParameterItemSize? = null
        var weight: String? = null
        var align: String? = null
        var content: String? = null
        var asterisk: HelperParameterPropertyAsteriskApiDTO? = null
        var color: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options gives -1, and the key and its value are skipped, so
                    // unknown fields are ignored instead of failing the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the last value wins, because each branch simply
                // reassigns its local.
                0 -> size = nullableParameterItemPropertySizeAdapter.fromJson(reader)
                1 -> weight = nullableStringAdapter.fromJson(reader)
                2 -> align = nullableStringAdapter.fromJson(reader)
                3 -> content = nullableStringAdapter.fromJson(reader)
                4 -> asterisk =
                    nullableHelperParameterPropertyAsteriskApiDTOAdapter.fromJson(reader)
                5 -> color = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return HelperParameterPropertiesApiDTO(
            size = size,
            weight = weight,
            align = align,
            content = content,
            asterisk = asterisk,
            color = color,
            )
    }

    override fun toJson(writer: JsonWriter, dto: HelperParameterPropertiesApiDTO?) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        nullableParameterItemPropertySizeAdapter.toJson(writer, dto.size)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, dto.weight)
        writer.name("align")
        nullableStringAdapter.toJson(writer, dto.align)
        writer.name("content")
        nullableStringAdapter.toJson(writer, dto.content)
        writer.name("asterisk")
        nullableHelperParameterPropertyAsteriskApiDTOAdapter.toJson(writer, dto.asterisk)
        writer.name("color")
        nullableStringAdapter.toJson(writer, dto.color)
        writer.endObject()
    }
}
