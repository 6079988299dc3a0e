/*
 * Converts a SubmitQuotationFormResponseApiDTO to and from a JSON object whose only known field is
 * "id", handing the number itself to a nullable Int adapter obtained from Moshi. Reading skips
 * unknown names; writing requires a non-null DTO.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubmitQuotationFormResponseApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SubmitQuotationFormResponseApiDTO>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("id")

    /**
     * javaObjectType requests the boxed Integer adapter, matching the Int? type of the field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun fromJson(reader: JsonReader): SubmitQuotationFormResponseApiDTO {
        // Stays null when the object has no "id" key, so {} yields a DTO with id = null.
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options (0 for "id") or -1 for any name not listed.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubmitQuotationFormResponseApiDTO(
                id = id
        )
    }

    override fun toJson(writer: JsonWriter, dto: SubmitQuotationFormResponseApiDTO?) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, dto.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubmitQuotationFormResponseApiDTO)"
}
