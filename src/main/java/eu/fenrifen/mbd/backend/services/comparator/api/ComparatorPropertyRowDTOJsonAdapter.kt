/*
 * Reads and writes ComparatorPropertyRowDTO as a JSON object, with one typed adapter per field
 * type taken from the Moshi instance once at construction. fromJson gathers fields into nullable
 * locals in any key order and checks the required ones only when it builds the DTO. toJson writes
 * all eight names in a fixed order. Only values, equal and propertyName are required.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorPropertyRowDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ComparatorPropertyRowDTO>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isPrice", "values", "equal",
        "propertyName", "unitName", "currencySymbol", "currencyCode", "decimalNumbers")

    /**
     * Uses the boxed type so a JSON null is accepted for isPrice, unlike booleanAdapter below,
     * which uses the primitive type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isPrice")

    /**
     * JSON object keys are strings, so Moshi turns a key such as "3" into the Int 3 when it reads.
     */
    private val mapOfIntStringAdapter: JsonAdapter<Map<Int, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
            String::class.java), emptySet(), "values")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "equal")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "propertyName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "unitName")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "decimalNumbers")

    /**
     * A local that is still null after the loop means its key never appeared. If a key repeats,
     * the last value wins.
     */
    override fun fromJson(reader: JsonReader): ComparatorPropertyRowDTO {
        var isPrice: Boolean? = null
        var values: Map<Int, String>? = null
        var equal: Boolean? = null
        var propertyName: String? = null
        var unitName: String? = null
        var currencySymbol: String? = null
        var currencyCode: String? = null
        var decimalNumbers: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isPrice = nullableBooleanAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails at once with unexpectedNull.
                // This is a different error from missingProperty, which reports a key that is
                // absent.
                1 -> values = mapOfIntStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values",
                    "values", reader)
                2 -> equal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("equal", "equal",
                    reader)
                3 -> propertyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("propertyName",
                    "propertyName", reader)
                4 -> unitName = nullableStringAdapter.fromJson(reader)
                5 -> currencySymbol = nullableStringAdapter.fromJson(reader)
                6 -> currencyCode = nullableStringAdapter.fromJson(reader)
                7 -> decimalNumbers = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optional fields pass through as null. For example,
        // {"values":{},"equal":true,"propertyName":"x"} yields a DTO whose isPrice and four unit
        // and currency fields are all null.
        return ComparatorPropertyRowDTO(
            isPrice = isPrice,
            values = values ?: throw Util.missingProperty("values", "values", reader),
            equal = equal ?: throw Util.missingProperty("equal", "equal", reader),
            propertyName = propertyName ?: throw Util.missingProperty("propertyName", "propertyName",
                reader),
            unitName = unitName,
            currencySymbol = currencySymbol,
            currencyCode = currencyCode,
            decimalNumbers = decimalNumbers
        )
    }

    /**
     * A null value throws here instead of writing JSON null; wrapping the adapter with nullSafe()
     * handles that case. Null optional fields still go through their nullable adapters, so whether
     * their names appear depends on the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value: ComparatorPropertyRowDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isPrice")
        nullableBooleanAdapter.toJson(writer, value.isPrice)
        writer.name("values")
        mapOfIntStringAdapter.toJson(writer, value.values)
        writer.name("equal")
        booleanAdapter.toJson(writer, value.equal)
        writer.name("propertyName")
        stringAdapter.toJson(writer, value.propertyName)
        writer.name("unitName")
        nullableStringAdapter.toJson(writer, value.unitName)
        writer.name("currencySymbol")
        nullableStringAdapter.toJson(writer, value.currencySymbol)
        writer.name("currencyCode")
        nullableStringAdapter.toJson(writer, value.currencyCode)
        writer.name("decimalNumbers")
        nullableIntAdapter.toJson(writer, value.decimalNumbers)
        writer.endObject()
    }

    /**
     * 46 is the exact length: 21 characters for the prefix, 24 for the class name and one for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ComparatorPropertyRowDTO").append(')') }
}
