/*
 * Converts MelrarexSdkConfigResponseDTO to and from JSON using the snake_case wire keys, for
 * instance reading identifier into apiKeyId. fromJson collects the six strings in any key order
 * and ignores unknown keys. It constructs the DTO only after endObject. toJson writes the same six
 * keys in a fixed order, and all six fields are required and non-null in both directions.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MelrarexSdkConfigResponseDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MelrarexSdkConfigResponseDTO>() {
  /**
   * Positions 0 to 5 correspond to the when branches in fromJson, so reordering these names
   * without reordering the branches would assign values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifier",
      "api_key", "descriptor", "direct_url", "redirect_url", "hosted_fields_url")

  /**
   * A single String adapter is shared by all six properties, since each is a plain non-null
   * string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiKeyId")

  override fun fromJson(reader: JsonReader): MelrarexSdkConfigResponseDTO {
    var apiKeyId: String? = null
    var apiKey: String? = null
    var descriptor: String? = null
    var directUrl: String? = null
    var redirectUrl: String? = null
    var hostedFieldsUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors carry both the Kotlin property name and the JSON key, so a null identifier
        // reports apiKeyId and identifier. An absent key is caught later by missingProperty.
        0 -> apiKeyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKeyId",
            "identifier", reader)
        1 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey",
            "api_key", reader)
        2 -> descriptor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("descriptor",
            "descriptor", reader)
        3 -> directUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directUrl",
            "direct_url", reader)
        4 -> redirectUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redirectUrl",
            "redirect_url", reader)
        5 -> hostedFieldsUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hostedFieldsUrl", "hosted_fields_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discarding the unmatched value lets the response carry extra keys without failing the
          // parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appeared more than once yields only its last value, because each branch
    // overwrites the local.
    return MelrarexSdkConfigResponseDTO(
        apiKeyId = apiKeyId ?: throw Util.missingProperty("apiKeyId", "identifier", reader),
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "api_key", reader),
        descriptor = descriptor ?: throw Util.missingProperty("descriptor", "descriptor", reader),
        directUrl = directUrl ?: throw Util.missingProperty("directUrl", "direct_url", reader),
        redirectUrl = redirectUrl ?: throw Util.missingProperty("redirectUrl", "redirect_url",
            reader),
        hostedFieldsUrl = hostedFieldsUrl ?: throw Util.missingProperty("hostedFieldsUrl",
            "hosted_fields_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: MelrarexSdkConfigResponseDTO?) {
    // Null is rejected instead of being written as JSON null; wrapping this adapter with
    // nullSafe() permits it.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    stringAdapter.toJson(writer, `value`.apiKeyId)
    writer.name("api_key")
    stringAdapter.toJson(writer, `value`.apiKey)
    writer.name("descriptor")
    stringAdapter.toJson(writer, `value`.descriptor)
    writer.name("direct_url")
    stringAdapter.toJson(writer, `value`.directUrl)
    writer.name("redirect_url")
    stringAdapter.toJson(writer, `value`.redirectUrl)
    writer.name("hosted_fields_url")
    stringAdapter.toJson(writer, `value`.hostedFieldsUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("MelrarexSdkConfigResponseDTO").append(')') }
}
