package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderStatusResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderStatusResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_paid")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType asks Moshi for the boxed Boolean type, matching the nullable isPaid property,
     * so a JSON null or a missing key can be represented.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPaid")

    /**
     * Decoding never fails for a missing key: {"id":"42"} yields id "42" with isPaid null.
     */
    override fun fromJson(reader: JsonReader): OrderStatusResponseDTO {
        var id: String? = null
        var isPaid: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> isPaid = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderStatusResponseDTO(id, isPaid)
    }

    /**
     * Writes both keys in the fixed order id, is_paid, using the same delegate adapters as
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value: OrderStatusResponseDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("is_paid")
        nullableBooleanAdapter.toJson(writer, value.isPaid)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("OrderStatusResponseDTO")
        append(')')
    }
}
