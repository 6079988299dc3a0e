/*
 * Converts between ModelOptionItemsParameter and a JSON object with the keys "type" and "items".
 * Each value is handled by an adapter taken from the Moshi instance passed to the constructor.
 * fromJson reads the keys in any order into locals and builds the object only after endObject.
 * toJson writes both keys in a fixed order. "items" is required, while "type" may be absent or
 * null.
 */
package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.mbd.backend.models.OptionPropertyType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ModelOptionItemsParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionItemsParameter>() {
    /**
     * selectName matches names against this table, and its order fixes the indices 0 and 1 used in
     * the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

    private val nullableOptionPropertyTypeAdapter: JsonAdapter<OptionPropertyType?> =
        moshi.adapter<OptionPropertyType?>(OptionPropertyType::class.java, emptySet(), "type")

    private val listOfModelOptionItemAdapter: JsonAdapter<List<ModelOptionItem>> =
        moshi.adapter<List<ModelOptionItem>>(
            Types.newParameterizedType(
                MutableList::class.java,
                ModelOptionItem::class.java
            ), emptySet(), "items"
        )

    override fun fromJson(reader: JsonReader): ModelOptionItemsParameter {
        reader.beginObject()
        var type: OptionPropertyType? = null
        var items: List<ModelOptionItem>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableOptionPropertyTypeAdapter.fromJson(reader)
                }

                // A JSON null for "items" throws a JsonDataException here. An absent "items" key
                // is caught after the loop by the missingProperty check instead.
                1 -> {
                    items = listOfModelOptionItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)
                }

                -1 -> {
                    // Keys outside the table are consumed along with their values, so the reader
                    // lands on the next name and unexpected fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelOptionItemsParameter(
            type = type,
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ModelOptionItemsParameter?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // A null type is written as an explicit JSON null rather than being passed to the enum
        // adapter.
        if (value.getNullableType() == null) {
            writer.nullValue()
        } else {
            nullableOptionPropertyTypeAdapter.toJson(writer, value.type)
        }
        writer.name("items")
        listOfModelOptionItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(47).append("GeneratedJsonAdapter(")
            .append("ModelOptionItemsParameter")
            .append(')')
            .toString()
}
