/*
 * Reads and writes ModelOptionItem JSON through Moshi, with one adapter per value kind shared by
 * every field of that kind. fromJson scans the object once and dispatches on the key's index in
 * the options table into nullable locals, then builds the item. Only id and label are required;
 * the other fifteen fields stay null when absent or null. toJson emits all seventeen keys in one
 * fixed order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionItem>() {
  /**
   * Position in this list is the index selectName returns, so the when branches in fromJson depend
   * on this exact order. Adding a key means appending it here and adding a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "label", "for_pro",
      "for_not_pro", "for_creation", "for_edition", "for_rule", "duration", "frequency_value",
      "frequency_unit", "credit", "price", "price_init", "cost", "cost_init", "reduction_rate")

  /**
   * Non-null int adapter used only for id. The last argument only names the field in Moshi's error
   * messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by code, frequency_unit, cost, cost_init and reduction_rate, and passes JSON null
   * through as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * Non-null string adapter for label only, so a null label is rejected in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  /**
   * The boxed Boolean type lets JSON null map to null for all five for_* flags.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "forPro")

  /**
   * Shared by duration, frequency_value and credit.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

  /**
   * Used for price and price_init. By contrast, cost and cost_init are kept as strings.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(").
      append("ModelOptionItem").append(')').toString()

  override fun fromJson(reader: JsonReader): ModelOptionItem {
    var id: Int? = null
    var code: String? = null
    var label: String? = null
    var forPro: Boolean? = null
    var forNotPro: Boolean? = null
    var forCreation: Boolean? = null
    var forEdition: Boolean? = null
    var forRule: Boolean? = null
    var duration: Int? = null
    var frequencyValue: Int? = null
    var frequencyUnit: String? = null
    var credit: Int? = null
    var price: Double? = null
    var priceInit: Double? = null
    var cost: String? = null
    var costInit: String? = null
    var reductionRate: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id and label throw on an explicit null here; a missing key is caught only after the
        // loop.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> code = nullableStringAdapter.fromJson(reader)
        2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)

        3 -> forPro = nullableBooleanAdapter.fromJson(reader)
        4 -> forNotPro = nullableBooleanAdapter.fromJson(reader)
        5 -> forCreation = nullableBooleanAdapter.fromJson(reader)
        6 -> forEdition = nullableBooleanAdapter.fromJson(reader)
        7 -> forRule = nullableBooleanAdapter.fromJson(reader)
        8 -> duration = nullableIntAdapter.fromJson(reader)
        9 -> frequencyValue = nullableIntAdapter.fromJson(reader)
        10 -> frequencyUnit = nullableStringAdapter.fromJson(reader)
        11 -> credit = nullableIntAdapter.fromJson(reader)
        12 -> price = nullableDoubleAdapter.fromJson(reader)
        13 -> priceInit = nullableDoubleAdapter.fromJson(reader)
        14 -> cost = nullableStringAdapter.fromJson(reader)
        15 -> costInit = nullableStringAdapter.fromJson(reader)
        16 -> reductionRate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id": 5, "label": "A"} yields an item with id 5, label A and every other field
    // null. Dropping label throws missingProperty.
    return ModelOptionItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        code = code,
        label = label ?: throw Util.missingProperty("label", "label", reader),
        forPro = forPro,
        forNotPro = forNotPro,
        forCreation = forCreation,
        forEdition = forEdition,
        forRule = forRule,
        duration = duration,
        frequencyValue = frequencyValue,
        frequencyUnit = frequencyUnit,
        credit = credit,
        price = price,
        priceInit = priceInit,
        cost = cost,
        costInit = costInit,
        reductionRate = reductionRate
    )
  }

  /**
   * Writes keys in the same order as the options table. Whether null values appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ModelOptionItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("for_pro")
    nullableBooleanAdapter.toJson(writer, value_.forPro)
    writer.name("for_not_pro")
    nullableBooleanAdapter.toJson(writer, value_.forNotPro)
    writer.name("for_creation")
    nullableBooleanAdapter.toJson(writer, value_.forCreation)
    writer.name("for_edition")
    nullableBooleanAdapter.toJson(writer, value_.forEdition)
    writer.name("for_rule")
    nullableBooleanAdapter.toJson(writer, value_.forRule)
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)
    writer.name("frequency_value")
    nullableIntAdapter.toJson(writer, value_.frequencyValue)
    writer.name("frequency_unit")
    nullableStringAdapter.toJson(writer, value_.frequencyUnit)
    writer.name("credit")
    nullableIntAdapter.toJson(writer, value_.credit)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.name("price_init")
    nullableDoubleAdapter.toJson(writer, value_.priceInit)
    writer.name("cost")
    nullableStringAdapter.toJson(writer, value_.cost)
    writer.name("cost_init")
    nullableStringAdapter.toJson(writer, value_.costInit)
    writer.name("reduction_rate")
    nullableStringAdapter.toJson(writer, value_.reductionRate)
    writer.endObject()
  }
}
