/*
 * Converts FinishOrderRequestDTO to and from JSON objects whose keys match the property names.
 * fromJson reads keys in any order into nullable locals, then builds the DTO. It throws when a
 * required key is absent or explicitly null, and paymentInfos is the only property allowed to be
 * null or missing. toJson writes all five keys in declaration order, including a null
 * paymentInfos.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FinishOrderRequestDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FinishOrderRequestDTO>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for
   * isClassifiedJourney through 4 for address, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isClassifiedJourney",
      "isForCreation", "paymentModeId", "paymentInfos", "address")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isClassifiedJourney")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "paymentModeId")

  private val nullablePaymentInformationDTOAdapter: JsonAdapter<PaymentInformationDTO?> =
      moshi.adapter(PaymentInformationDTO::class.java, emptySet(), "paymentInfos")

  private val addressHolderDTOAdapter: JsonAdapter<AddressHolderDTO> =
      moshi.adapter(AddressHolderDTO::class.java, emptySet(), "address")

  override fun fromJson(reader: JsonReader): FinishOrderRequestDTO {
    // Locals start null so that after the loop a null means the key never appeared; JSON lacking
    // paymentModeId fails with missingProperty rather than defaulting to 0.
    var isClassifiedJourney: Boolean? = null
    var isForCreation: Boolean? = null
    var paymentModeId: Int? = null
    var paymentInfos: PaymentInformationDTO? = null
    var address: AddressHolderDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isClassifiedJourney = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isClassifiedJourney", "isClassifiedJourney", reader)
        1 -> isForCreation = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isForCreation", "isForCreation", reader)
        2 -> paymentModeId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("paymentModeId", "paymentModeId", reader)
        // There is no null check here, so an explicit JSON null and an absent key both leave
        // paymentInfos null.
        3 -> paymentInfos = nullablePaymentInformationDTOAdapter.fromJson(reader)
        4 -> address = addressHolderDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("address", "address", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discarding the value as well leaves the reader at the next key, so extra fields,
          // nested or not, are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FinishOrderRequestDTO(
        isClassifiedJourney = isClassifiedJourney ?: throw Util.missingProperty("isClassifiedJourney",
            "isClassifiedJourney", reader),
        isForCreation = isForCreation ?: throw Util.missingProperty("isForCreation",
            "isForCreation", reader),
        paymentModeId = paymentModeId ?: throw Util.missingProperty("paymentModeId",
            "paymentModeId", reader),
        paymentInfos = paymentInfos,
        address = address ?: throw Util.missingProperty("address", "address", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: FinishOrderRequestDTO?) {
    // A null DTO is rejected rather than written as JSON null; callers wanting null output must
    // wrap this adapter with nullSafe().
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isClassifiedJourney")
    booleanAdapter.toJson(writer, `value`.isClassifiedJourney)
    writer.name("isForCreation")
    booleanAdapter.toJson(writer, `value`.isForCreation)
    writer.name("paymentModeId")
    intAdapter.toJson(writer, `value`.paymentModeId)
    writer.name("paymentInfos")
    nullablePaymentInformationDTOAdapter.toJson(writer, `value`.paymentInfos)
    writer.name("address")
    addressHolderDTOAdapter.toJson(writer, `value`.address)
    writer.endObject()
  }

  /**
   * Capacity 43 equals the label's length (21 + 21 + 1 characters), so the builder never has to
   * grow.
   */
  override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FinishOrderRequestDTO").append(')') }
}
