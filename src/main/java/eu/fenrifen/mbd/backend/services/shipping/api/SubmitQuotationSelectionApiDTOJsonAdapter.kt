/*
 * Converts the JSON object {"carriers": [...]} to SubmitQuotationSelectionApiDTO and back.
 * fromJson walks the object's names once, hands the carriers array to a list-of-Int adapter, skips
 * other names, and builds the DTO only after endObject. toJson writes that same single property.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SubmitQuotationSelectionApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubmitQuotationSelectionApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("carriers")

  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Integer::class.java), emptySet(), "carriers")

  /**
   * The capacity 52 is the exact label length: 21 characters for the prefix with its parenthesis,
   * 30 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("SubmitQuotationSelectionApiDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): SubmitQuotationSelectionApiDTO {
    var carriers0: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, so 0 means carriers; a repeated carriers name
      // overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> carriers0 = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carriers",
            "carriers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent carriers name fails here, while an explicit null has already failed inside the
    // loop.
    return SubmitQuotationSelectionApiDTO(
        carriers = carriers0 ?: throw Util.missingProperty("carriers", "carriers", reader)
    )
  }

  override fun toJson(
    writer: JsonWriter,
    dto: SubmitQuotationSelectionApiDTO?
  ) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("carriers")
    listOfIntAdapter.toJson(writer, dto.carriers)
    writer.endObject()
  }
}
