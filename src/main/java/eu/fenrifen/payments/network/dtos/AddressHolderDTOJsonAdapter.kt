/*
 * Reads and writes AddressHolderDTO as a JSON object with one required string field, id, using
 * Moshi's streaming reader and writer. fromJson scans the object's names, keeps id, skips every
 * other name with its value, and only builds the DTO after the closing brace; toJson writes the
 * single field back.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressHolderDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressHolderDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    override fun toString(): String = "GeneratedJsonAdapter(AddressHolderDTO)"

    override fun fromJson(reader: JsonReader): AddressHolderDTO {
        var _reader = reader
        _reader.beginObject()
        var id: String? = null
        while (_reader.hasNext()) {
            // selectName returns 0 for "id", the only entry in options, and -1 for any other name;
            // a JSON null for id throws unexpectedNull instead of being stored.
            when (_reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                        "id", "id",
                        _reader
                    )
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // An object with no id, e.g. {}, throws missingProperty here; if id appears twice, the
        // last value wins.
        return AddressHolderDTO(
            id = id ?: throw Util.missingProperty("id", "id", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressHolderDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
