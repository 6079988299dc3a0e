/*
 * Reads and writes GetInsertionPriceListSubSentencesResponseDto as a JSON object with keys renew
 * and renewPrice, handing each value to one HelperParameterApiDTO adapter obtained from the Moshi
 * instance at construction.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

class GetInsertionPriceListSubSentencesResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInsertionPriceListSubSentencesResponseDto>() {

    /**
     * The order of these keys fixes the indexes selectName returns: renew is 0 and renewPrice is
     * 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("renew", "renewPrice")

    /**
     * Both fields use this adapter because they have the same type.
     */
    private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> =
        moshi.adapter(HelperParameterApiDTO::class.java, emptySet<Annotation>(), "renew")

    override fun fromJson(reader: JsonReader): GetInsertionPriceListSubSentencesResponseDto {
        reader.beginObject()
        var renew: HelperParameterApiDTO? = null
        var renewPrice: HelperParameterApiDTO? = null
        // A key absent from the input leaves its field null, and a key seen twice keeps its last
        // value because each read overwrites the variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> renew = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                1 -> renewPrice = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetInsertionPriceListSubSentencesResponseDto(
            renew = renew,
            renewPrice = renewPrice,
        )
    }

    override fun toJson(writer: JsonWriter, value: GetInsertionPriceListSubSentencesResponseDto?) {
        // A null DTO is refused; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, in the same order as the options.
        writer.beginObject()
        writer.name("renew")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value.renew)
        writer.name("renewPrice")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value.renewPrice)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetInsertionPriceListSubSentencesResponseDto)"
}
