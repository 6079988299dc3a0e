/*
 * Converts ModelDealerAddress to and from a JSON object with the keys id, description and
 * is_selected. Reading collects each recognised value into a local, skips unknown keys, and builds
 * the address once the object ends. Writing emits the three keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.dealers

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * For each field /property, we have an JsonAdapter, so that we can write/read the values
 * in the type we need.
 * If any json field is missing, it will remain null.
 */
class ModelDealerAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ModelDealerAddress>() {

    /**
     * The position of each key here is the index selectName returns, so it must line up with the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "is_selected")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "description")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isSelected")

    override fun fromJson(reader: JsonReader): ModelDealerAddress {
        var id: Int? = null
        var description: String? = null
        var isSelected: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> isSelected = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelDealerAddress(id = id, description = description, isSelected = isSelected)
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealerAddress?) {
        // A null address throws NullPointerException here; wrapping the adapter with nullSafe()
        // makes it write JSON null instead.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_!!.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("is_selected")
        nullableBooleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }

    /**
     * Yields GeneratedJsonAdapter(ModelDealerAddress); the builder capacity is only an initial
     * size.
     */
    override fun toString(): String {
        return StringBuilder(40)
                .append("GeneratedJsonAdapter(")
                .append("ModelDealerAddress")
                .append(')')
                .toString()
    }
}
