/*
 * Converts ModelEditAddressQuery to and from a JSON object with the keys classifiedIds, addressId
 * and accountUserIds. fromJson collects each known key into a local nullable and skips unknown
 * keys. It builds the object only when all three keys were seen with non-null values. toJson
 * writes the three keys in a fixed order. The Moshi instance passed in supplies the element
 * adapters once, at construction.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelEditAddressQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditAddressQuery>() {
    /**
     * The index order here is what selectName returns, so cases 0, 1 and 2 in fromJson must stay
     * in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds",
            "addressId", "accountUserIds")

    /**
     * Shared by classifiedIds and accountUserIds, since both are List<Int>.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "classifiedIds")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "addressId")

    override fun fromJson(reader: JsonReader): ModelEditAddressQuery {
        var classifiedIds: List<Int>? = null
        var addressId: Int? = null
        var accountUserIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null that the list adapter reads as null is rejected here, not at
                // construction. A repeated key simply overwrites the earlier value.
                0 -> classifiedIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
                1 -> addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId", "addressId", reader)
                2 -> accountUserIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountUserIds", "accountUserIds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so for an empty object {} the error names
        // classifiedIds first.
        return ModelEditAddressQuery(
            classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds", reader),
            addressId = addressId ?: throw Util.missingProperty("addressId", "addressId", reader),
            accountUserIds = accountUserIds ?: throw Util.missingProperty("accountUserIds", "accountUserIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditAddressQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("addressId")
        intAdapter.toJson(writer, value_.addressId)
        writer.name("accountUserIds")
        listOfIntAdapter.toJson(writer, value_.accountUserIds)
        writer.endObject()
    }

    /**
     * The capacity 43 is 21 characters for GeneratedJsonAdapter(, plus 21 for
     * ModelEditAddressQuery, plus the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ModelEditAddressQuery").append(')')
        }
}
