/*
 * Maps ModelOptionItemRequest to and from JSON with Moshi. Unlike the edition adapter, every field
 * is optional, so fromJson never throws for missing or null keys and leaves those properties null.
 * One nullable Int adapter serves all three ids. toJson writes the four keys in the order of the
 * options table.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelOptionItemRequestJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ModelOptionItemRequest>() {
    /**
     * Index order matters: selectName returns 0 to 3, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("option_type_id", "item_id",
            "config", "option_pack_id")

    /**
     * The boxed Integer type lets JSON null decode to null instead of failing. Shared by
     * option_type_id, item_id and option_pack_id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "optionTypeId")

    /**
     * Values inside config are decoded by Moshi's built-in Object handling, so JSON numbers arrive
     * as Double and nested objects as maps.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Any::class.java), emptySet(), "config")

    override fun toString(): String = StringBuilder(44).append("GeneratedJsonAdapter(").
    append("ModelOptionItemRequest").append(')').toString()

    override fun fromJson(reader: JsonReader): ModelOptionItemRequest {
        var optionTypeId: Int? = null
        var itemId: Int? = null
        var config: Map<String, Any?>? = null
        var optionPackId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> optionTypeId = nullableIntAdapter.fromJson(reader)
                1 -> itemId = nullableIntAdapter.fromJson(reader)
                2 -> config = nullableMapOfStringAnyAdapter.fromJson(reader)
                3 -> optionPackId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"item_id": 7} produces a request with itemId 7 and the other three properties
        // null.
        return ModelOptionItemRequest(
                optionTypeId = optionTypeId,
                itemId = itemId,
                config = config,
                optionPackId = optionPackId
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelOptionItemRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("option_type_id")
        nullableIntAdapter.toJson(writer, value_.optionTypeId)
        writer.name("item_id")
        nullableIntAdapter.toJson(writer, value_.itemId)
        writer.name("config")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.config)
        writer.name("option_pack_id")
        nullableIntAdapter.toJson(writer, value_.optionPackId)
        writer.endObject()
    }
}
