/*
 * Converts ClassifiedAmountsDTO to and from a JSON object with two required nested objects,
 * amounts_without_fees and amounts_with_fees. Both nested values go through one
 * ClassifiedAmountDTO adapter obtained from Moshi, so their inner field rules come from that
 * adapter. fromJson reads the whole object before constructing, and toJson writes both fields in
 * options order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClassifiedAmountsDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClassifiedAmountsDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("amounts_without_fees", "amounts_with_fees")

    /**
     * One instance serves both fields, so any change to the nested format applies to both halves
     * alike.
     */
    private val classifiedAmountDTOAdapter: JsonAdapter<ClassifiedAmountDTO> =
        moshi.adapter(ClassifiedAmountDTO::class.java, emptySet(), "withoutFees")

    override fun toString(): String = "GeneratedJsonAdapter(ClassifiedAmountsDTO)"

    override fun fromJson(reader: JsonReader): ClassifiedAmountsDTO {
        var _reader = reader
        _reader.beginObject()
        // Null until seen, so an absent field and an explicit JSON null are reported separately.
        var withoutFees: ClassifiedAmountDTO? = null
        var withFees: ClassifiedAmountDTO? = null
        while (_reader.hasNext()) {
            // Index 0 is amounts_without_fees and 1 is amounts_with_fees, as in options; any other
            // name is skipped along with its entire nested value.
            when (_reader.selectName(options)) {
                0 -> {
                    withoutFees = classifiedAmountDTOAdapter.fromJson(_reader) ?:
                            throw Util.unexpectedNull("withoutFees", "amounts_without_fees",
                            _reader)
                }
                1 -> {
                    withFees = classifiedAmountDTOAdapter.fromJson(_reader) ?: throw Util
                            .unexpectedNull("withFees", "amounts_with_fees", _reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // If amounts_with_fees is absent, missingProperty throws even though amounts_without_fees
        // parsed fine.
        val result = ClassifiedAmountsDTO(
                withoutFees = withoutFees ?: throw Util.missingProperty("withoutFees",
                        "amounts_without_fees", _reader),
                withFees = withFees ?: throw Util.missingProperty("withFees", "amounts_with_fees",
                        _reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value: ClassifiedAmountsDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amounts_without_fees")
        classifiedAmountDTOAdapter.toJson(writer, value.withoutFees)
        writer.name("amounts_with_fees")
        classifiedAmountDTOAdapter.toJson(writer, value.withFees)
        writer.endObject()
    }
}
