/*
 * Converts ClassifiedAmountDTO to and from a flat JSON object with six required fields: three
 * floats and their three string labels. Names are matched by their index in the options list.
 * Values go through one float adapter and one string adapter, each shared by three fields.
 * fromJson builds the DTO only after the whole object has been read, and toJson writes the fields
 * in the same fixed order as options.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClassifiedAmountDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClassifiedAmountDTO>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 5
     * must keep this order; e.g. "amount_tax" is index 4 and lands in amountTax.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount_et",
            "label_amount_et", "amount_it", "label_amount_it", "amount_tax", "label_amount_tax")

    /**
     * Looked up once at construction for primitive float and reused for all three amounts.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "amountEt")

    /**
     * Shared the same way by all three label fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "amountEtLabel")

    override fun toString(): String = "GeneratedJsonAdapter(ClassifiedAmountDTO)"

    override fun fromJson(reader: JsonReader): ClassifiedAmountDTO {
        var _reader = reader
        _reader.beginObject()
        // Each field starts null so that, after the loop, null means the name never appeared; this
        // keeps a missing field (missingProperty below) apart from an explicit JSON null
        // (unexpectedNull in the loop).
        var amountEt: Float? = null
        var amountEtLabel: String? = null
        var amountIt: Float? = null
        var amountItLabel: String? = null
        var amountTax: Float? = null
        var amountTaxLabel: String? = null
        while (_reader.hasNext()) {
            // Names may arrive in any order; a repeated name overwrites the value read earlier.
            when (_reader.selectName(options)) {
                0 -> {
                    amountEt = floatAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "amountEt", "amount_et", _reader)
                }
                1 -> {
                    amountEtLabel = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "amountEtLabel", "label_amount_et", _reader)
                }
                2 -> {
                    amountIt = floatAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "amountIt", "amount_it", _reader)
                }
                3 -> {
                    amountItLabel = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "amountItLabel", "label_amount_it", _reader)
                }
                4 -> {
                    amountTax = floatAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "amountTax", "amount_tax", _reader)
                }
                5 -> {
                    amountTaxLabel = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                            "amountTaxLabel", "label_amount_tax", _reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the caller's reader is positioned just after this object.
        _reader.endObject()
        // The first absent field in parameter order is the one reported; e.g. an object lacking
        // both amount_it and amount_tax fails on amountIt, and no partial DTO is returned.
        val result = ClassifiedAmountDTO(
                amountEt = amountEt ?: throw Util.missingProperty("amountEt", "amount_et",
                        _reader),
                amountEtLabel = amountEtLabel ?: throw Util.missingProperty("amountEtLabel",
                        "label_amount_et", _reader),
                amountIt = amountIt ?: throw Util.missingProperty("amountIt", "amount_it",
                        _reader),
                amountItLabel = amountItLabel ?: throw Util.missingProperty("amountItLabel",
                        "label_amount_it", _reader),
                amountTax = amountTax ?: throw Util.missingProperty("amountTax", "amount_tax",
                        _reader),
                amountTaxLabel = amountTaxLabel ?: throw Util.missingProperty("amountTaxLabel",
                        "label_amount_tax", _reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value: ClassifiedAmountDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in options order, so the output always carries all six names,
        // whatever the order of the input it came from.
        writer.beginObject()
        writer.name("amount_et")
        floatAdapter.toJson(writer, value.amountEt)
        writer.name("label_amount_et")
        stringAdapter.toJson(writer, value.amountEtLabel)
        writer.name("amount_it")
        floatAdapter.toJson(writer, value.amountIt)
        writer.name("label_amount_it")
        stringAdapter.toJson(writer, value.amountItLabel)
        writer.name("amount_tax")
        floatAdapter.toJson(writer, value.amountTax)
        writer.name("label_amount_tax")
        stringAdapter.toJson(writer, value.amountTaxLabel)
        writer.endObject()
    }
}
