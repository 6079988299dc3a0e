/*
 * Converts FinishOrderResponseDTO to and from JSON with Moshi. It matches keys by index against a
 * fixed option list and hands each value to a per-type adapter, which it obtains once from the
 * Moshi instance at construction. fromJson collects fields into local variables and builds the DTO
 * only after the object closes, so any absent key stays null. toJson writes all five keys in one
 * fixed order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.xiti.ModelXiti

class FinishOrderResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FinishOrderResponseDTO>() {
    /**
     * The index of each name here must match its branch number in fromJson; reordering the names
     * without renumbering the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info",
        "transfer_detail", "card_transaction_detail", "confirmation_message", "xiti")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "bankTransferBannerText")

    /**
     * The transfer_detail and card_transaction_detail keys both use this one adapter because they
     * share the Map<String, LabelValueDTO> type.
     */
    private val nullableMapOfStringLabelValueDTOAdapter: JsonAdapter<Map<String,
            LabelValueDTO>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        LabelValueDTO::class.java), emptySet(), "bankTransferDetails")

    private val nullableConfirmationMessageDTOAdapter: JsonAdapter<ConfirmationMessageDTO?> =
        moshi.adapter(ConfirmationMessageDTO::class.java, emptySet(), "confirmationMessage")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java,
        emptySet(), "xitiParams")

    override fun fromJson(reader: JsonReader): FinishOrderResponseDTO {
        var bankTransferBannerText: String? = null
        var bankTransferDetails: Map<String, LabelValueDTO>? = null
        var cardTransactionDetails: Map<String, LabelValueDTO>? = null
        var confirmationMessage: ConfirmationMessageDTO? = null
        var xitiParams: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 for a name not in the list. If a key is
            // repeated in the object, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> bankTransferBannerText = nullableStringAdapter.fromJson(reader)
                1 -> bankTransferDetails = nullableMapOfStringLabelValueDTOAdapter.fromJson(reader)
                2 -> cardTransactionDetails = nullableMapOfStringLabelValueDTOAdapter.fromJson(reader)
                3 -> confirmationMessage = nullableConfirmationMessageDTOAdapter.fromJson(reader)
                4 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    // skipName and skipValue together discard an unknown key and its whole value,
                    // nested objects included, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-property check here, since every constructor parameter accepts null;
        // an empty object {} yields a DTO with all five fields null.
        return FinishOrderResponseDTO(
            bankTransferBannerText,
            bankTransferDetails, cardTransactionDetails,
            confirmationMessage, xitiParams)
    }

    override fun toJson(writer: JsonWriter, value: FinishOrderResponseDTO?) {
        // The adapter accepts only a non-null DTO; callers that must write null need the nullSafe
        // wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        nullableStringAdapter.toJson(writer, value.bankTransferBannerText)
        writer.name("transfer_detail")
        nullableMapOfStringLabelValueDTOAdapter.toJson(writer, value.bankTransferDetails)
        writer.name("card_transaction_detail")
        nullableMapOfStringLabelValueDTOAdapter.toJson(writer, value.cardTransactionDetails)
        writer.name("confirmation_message")
        nullableConfirmationMessageDTOAdapter.toJson(writer, value.confirmationMessage)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)
        writer.endObject()
    }

    /**
     * The 44 passed to buildString only sets the initial buffer capacity; the string grows as
     * needed regardless.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("FinishOrderResponseDTO")
        append(')')
    }
}
