/*
 * Reads and writes QuotationFormFieldsApiDTO. fromJson loops over the keys, sends each value to
 * the adapter for its type and keeps the results in local variables. After the closing brace it
 * checks that code, type, title and mandatory were all seen, then calls the constructor. toJson
 * writes all eight keys in constructor order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.parameters.PropertyType

internal class QuotationFormFieldsApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuotationFormFieldsApiDTO>() {
  /**
   * The position of each name is its branch number in fromJson, with code at 0 and selected_value
   * at 7, so reordering this list breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "type", "title",
      "mandatory", "values", "more_infos", "at_least_one", "selected_value")

  /**
   * Shared by code and title, the two required string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val propertyTypeAdapter: JsonAdapter<PropertyType> = moshi.adapter(PropertyType::class.java,
      emptySet(), "type")

  /**
   * Uses the primitive boolean type because mandatory is a non-null Boolean in the class.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val nullableListOfQuotationValueApiDTOAdapter:
      JsonAdapter<List<QuotationValueApiDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuotationValueApiDTO::class.java),
      emptySet(), "values")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moreInfo")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "atLeastOne")

  /**
   * The boxed Integer type lets selected_value hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "selectedValue")

  /**
   * Capacity 47 is the exact length: 21 prefix characters, 25 for the class name and one bracket.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("QuotationFormFieldsApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): QuotationFormFieldsApiDTO {
    // Required fields also start at null, so that after the loop fromJson can tell whether their
    // key appeared at all.
    var code: String? = null
    var type: PropertyType? = null
    var title: String? = null
    var mandatory: Boolean? = null
    var values: List<QuotationValueApiDTO>? = null
    var moreInfo: String? = null
    var atLeastOne: List<String>? = null
    var selectedValue: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A required key that is present with a JSON null fails at once with unexpectedNull,
        // before the rest of the object is read.
        0 -> {
          code = this.stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        1 -> {
          type = this.propertyTypeAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        2 -> {
          title = this.stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        3 -> {
          mandatory = this.booleanAdapter.fromJson(reader)
          if (mandatory == null) {
            throw Util.unexpectedNull("mandatory", "mandatory", reader)
          }
        }
        // Optional fields treat JSON null and absence alike, leaving null.
        4 -> values = this.nullableListOfQuotationValueApiDTOAdapter.fromJson(reader)
        5 -> moreInfo = this.nullableStringAdapter.fromJson(reader)
        6 -> atLeastOne = this.nullableListOfStringAdapter.fromJson(reader)
        7 -> selectedValue = this.nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are reported only after endObject, with missingProperty. If several are
    // missing, the first in the order code, type, title, mandatory is the one named.
    if (code == null) {
      throw Util.missingProperty("code", "code", reader)
    }
    if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    if (mandatory == null) {
      throw Util.missingProperty("mandatory", "mandatory", reader)
    }
    return QuotationFormFieldsApiDTO(
      code = code,
      type = type,
      title = title,
      mandatory = mandatory,
      values = values,
      moreInfo = moreInfo,
      atLeastOne = atLeastOne,
      selectedValue = selectedValue
    )
  }

  override fun toJson(writer: JsonWriter, value: QuotationFormFieldsApiDTO?) {
    // Writing a null object throws; wrap the adapter with nullSafe to accept one.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    this.stringAdapter.toJson(writer, value.code)
    writer.name("type")
    this.propertyTypeAdapter.toJson(writer, value.type)
    writer.name("title")
    this.stringAdapter.toJson(writer, value.title)
    writer.name("mandatory")
    this.booleanAdapter.toJson(writer, value.mandatory)
    writer.name("values")
    // From values onward, null properties are passed to the writer, which keeps or drops each pair
    // according to its serializeNulls setting.
    this.nullableListOfQuotationValueApiDTOAdapter.toJson(writer, value.values)
    writer.name("more_infos")
    this.nullableStringAdapter.toJson(writer, value.moreInfo)
    writer.name("at_least_one")
    this.nullableListOfStringAdapter.toJson(writer, value.atLeastOne)
    writer.name("selected_value")
    this.nullableIntAdapter.toJson(writer, value.selectedValue)
    writer.endObject()
  }
}
