/*
 * Moshi adapter that maps ModelCurrency to and from a JSON object holding "code" and "symbol".
 * Reading collects both strings in locals, rejects an explicit null right away and rejects a
 * missing key once the object is closed; any other key is skipped. Writing always emits both keys
 * in that order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelCurrencyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelCurrency>() {
    /**
     * selectName returns 0 for "code" and 1 for "symbol", matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "symbol")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "code")

    /**
     * 35 equals the returned text's length: 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ModelCurrency").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelCurrency {
        var code: String? = null
        var symbol: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    symbol = stringAdapter.fromJson(reader)
                    if (symbol == null) {
                        throw Util.unexpectedNull("symbol", "symbol", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so an object like {"symbol":"€"} is fully read before
        // the missing code is reported.
        return ModelCurrency(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader))
    }

    override fun toJson(writer: JsonWriter, value: ModelCurrency?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("symbol")
        stringAdapter.toJson(writer, value.symbol)
        writer.endObject()
    }
}
