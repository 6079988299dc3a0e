/*
 * Converts between PaymentInformationDTO and a JSON object with upper-case keys, where all seven
 * properties are required and non-null. fromJson walks the object once and matches each key by
 * position against the options table. It stores each value in a local and builds the DTO only
 * after endObject. toJson writes the same seven keys back in a fixed order. One string adapter
 * serves all six string properties and one boolean adapter serves EXECCODE_SUCCESS, both taken
 * from the Moshi instance at construction.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class PaymentInformationDTOJsonAdapter(moshi: Moshi) : JsonAdapter<eu.fenrifen.payments.network.dtos.PaymentInformationDTO>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * must keep the same order as this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("OPERATIONTYPE", "EXECCODE", "EXECCODE_SUCCESS", "MESSAGE", "TRANSACTIONID",
      "DESCRIPTOR", "SELECTEDBRAND")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(),
      "operationType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, kotlin.collections.emptySet(),
      "execCodeSuccess")

  public override fun fromJson(reader: JsonReader):
      eu.fenrifen.payments.network.dtos.PaymentInformationDTO {
    // Locals start null so that a key never seen can be told apart from one that was read; if a
    // key appears twice, the later value overwrites the earlier one.
    var _operationType: String? = null
    var _execCode: String? = null
    var _execCodeSuccess: Boolean? = null
    var _message: String? = null
    var _transactionId: String? = null
    var _descriptor: String? = null
    var _selectedBrand: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any key is rejected at once through Util.unexpectedNull rather
        // than treated as absent.
        0 ->
            _operationType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operationType",
            "OPERATIONTYPE", reader)
        1 -> _execCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("execCode", "EXECCODE",
            reader)
        2 -> _execCodeSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("execCodeSuccess",
            "EXECCODE_SUCCESS", reader)
        3 -> _message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "MESSAGE", reader)
        4 ->
            _transactionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionId",
            "TRANSACTIONID", reader)
        5 ->
            _descriptor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("descriptor", "DESCRIPTOR",
            reader)
        6 ->
            _selectedBrand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectedBrand",
            "SELECTEDBRAND", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to leave the reader at the next key, so
          // unlisted keys do not fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null means its key was absent, and Util.missingProperty throws naming
    // that property; an object lacking only DESCRIPTOR fails here even though every other key was
    // read.
    return eu.fenrifen.payments.network.dtos.PaymentInformationDTO(_operationType ?: throw
        Util.missingProperty("operationType", "OPERATIONTYPE", reader), _execCode ?: throw
        Util.missingProperty("execCode", "EXECCODE", reader), _execCodeSuccess ?: throw
        Util.missingProperty("execCodeSuccess", "EXECCODE_SUCCESS", reader), _message ?: throw
        Util.missingProperty("message", "MESSAGE", reader), _transactionId ?: throw
        Util.missingProperty("transactionId", "TRANSACTIONID", reader), _descriptor ?: throw
        Util.missingProperty("descriptor", "DESCRIPTOR", reader), _selectedBrand ?: throw
        Util.missingProperty("selectedBrand", "SELECTEDBRAND", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: eu.fenrifen.payments.network.dtos.PaymentInformationDTO?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("OPERATIONTYPE")
    stringAdapter.toJson(writer, value_.operationType)
    writer.name("EXECCODE")
    stringAdapter.toJson(writer, value_.execCode)
    writer.name("EXECCODE_SUCCESS")
    booleanAdapter.toJson(writer, value_.execCodeSuccess)
    writer.name("MESSAGE")
    stringAdapter.toJson(writer, value_.message)
    writer.name("TRANSACTIONID")
    stringAdapter.toJson(writer, value_.transactionId)
    writer.name("DESCRIPTOR")
    stringAdapter.toJson(writer, value_.descriptor)
    writer.name("SELECTEDBRAND")
    stringAdapter.toJson(writer, value_.selectedBrand)
    writer.endObject()
  }

  /**
   * The capacity 43 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 21 for
   * "PaymentInformationDTO" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PaymentInformationDTO").append(')') }
}
