/*
 * Reads and writes GetInsertionPriceListBundleLbcSingleAdResponseDto JSON by streaming. Both
 * fields go through one shared delegate adapter. fromJson maps each name to its index in the
 * options table and skips unknown names, and toJson writes "text" and then "picture".
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

internal class GetInsertionPriceListBundleLbcSingleAdResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInsertionPriceListBundleLbcSingleAdResponseDto>() {
    /**
     * Index 0 is "text" and index 1 is "picture". These must match the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("text", "picture")

    /**
     * Both fields have the type HelperParameterApiDTO, so one delegate serves both, even though it
     * is registered under the name "text".
     */
    private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> =
        moshi.adapter(HelperParameterApiDTO::class.java, emptySet(), "text")

    override fun toString(): String {
        // 71 is the exact result length: 21 for the prefix, 49 for the class name and 1 for ")".
        val sb = StringBuilder(71)
        sb.append("GeneratedJsonAdapter(").append("GetInsertionPriceListBundleLbcSingleAdResponseDto").append(')')
        return sb.toString()
    }

    /**
     * The return type is non-null: this method returns a DTO or throws, and a non-object token
     * makes beginObject throw.
     */
    override fun fromJson(reader: JsonReader): GetInsertionPriceListBundleLbcSingleAdResponseDto {
        reader.beginObject()
        var text: HelperParameterApiDTO? = null
        var picture: HelperParameterApiDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                1 -> picture = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that are missing or null leave their field null, so {} gives a DTO with both fields
        // null.
        return GetInsertionPriceListBundleLbcSingleAdResponseDto(
            text = text,
            picture = picture,
        )
    }

    override fun toJson(writer: JsonWriter, value: GetInsertionPriceListBundleLbcSingleAdResponseDto?) {
        // A null DTO is refused rather than written as JSON null. Only nullSafe() on this adapter
        // accepts null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value.text)
        writer.name("picture")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value.picture)
        writer.endObject()
    }
}
