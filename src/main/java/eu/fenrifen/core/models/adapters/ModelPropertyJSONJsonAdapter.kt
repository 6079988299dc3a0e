/*
 * Reads and writes ModelPropertyJSON as a JSON object with Moshi. fromJson walks the object's keys
 * once and matches each one by its index in the options table. It hands each value to a delegate
 * adapter built in the constructor from the given Moshi instance, collects the results in local
 * variables, and builds the object only after endObject. toJson writes all seventeen keys in the
 * same order through the same delegates, so options, fromJson and toJson must be changed together.
 */
package eu.fenrifen.core.models.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

class ModelPropertyJSONJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelPropertyJSON>() {
  /**
   * The position of each name here is the number selectName returns and fromJson matches on, so
   * inserting or reordering a name shifts every later branch. The two snake_case keys map to
   * dependencyProperty and sectionTitle.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code",
      "title", "type", "currency", "onlyForPro", "mandatory", "reload", "min",
      "max", "unit", "dependency_property", "values", "section_title", "helpType",
      "helpText", "helpName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * This non-null String delegate is shared by code and title, the only required keys. The
   * nullable delegates below are shared too: the boolean one by four keys, the long one by min and
   * max, and the nullable string one by unit, section_title, helpText and helpName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val nullablePropertyTypeAdapter: JsonAdapter<PropertyType?> =
      moshi.adapter(PropertyType::class.java, emptySet(), "type")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "currency")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "min")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "unit")

  private val nullableModelPropertyAdapter: JsonAdapter<ModelProperty?> =
      moshi.adapter(ModelProperty::class.java, emptySet(), "dependencyProperty")

  /**
   * Built from a parameterized List<ModelPropertyValue> type so that Moshi resolves an adapter for
   * the element type rather than for a raw list.
   */
  private val nullableListOfModelPropertyValueAdapter:
      JsonAdapter<List<ModelPropertyValue>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelPropertyValue::class.java), emptySet(), "values")

  private val nullableHelpTypeAdapter: JsonAdapter<HelpType?> =
      moshi.adapter(HelpType::class.java, emptySet(), "helpType")

  override fun fromJson(reader: JsonReader): ModelPropertyJSON {
    var id: Int? = null
    var code: String? = null
    var title: String? = null
    var type: PropertyType? = null
    var currency: Boolean? = null
    var onlyForPro: Boolean? = null
    var mandatory: Boolean? = null
    var reload: Boolean? = null
    var min: Long? = null
    var max: Long? = null
    var unit: String? = null
    var dependencyProperty: ModelProperty? = null
    var values: List<ModelPropertyValue>? = null
    var sectionTitle: String? = null
    var helpType: HelpType? = null
    var helpText: String? = null
    var helpName: String? = null

    reader.beginObject()
    // A key seen twice keeps its last value. For nullable fields, an explicit JSON null and an
    // absent key both leave null, so the result cannot tell them apart.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        // An explicit null for code throws here and names the reader's path; an absent code is
        // caught separately after the loop.
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
            "code", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        3 -> type = nullablePropertyTypeAdapter.fromJson(reader)
        4 -> currency = nullableBooleanAdapter.fromJson(reader)
        5 -> onlyForPro = nullableBooleanAdapter.fromJson(reader)
        6 -> mandatory = nullableBooleanAdapter.fromJson(reader)
        7 -> reload = nullableBooleanAdapter.fromJson(reader)
        8 -> min = nullableLongAdapter.fromJson(reader)
        9 -> max = nullableLongAdapter.fromJson(reader)
        10 -> unit = nullableStringAdapter.fromJson(reader)
        11 -> dependencyProperty = nullableModelPropertyAdapter.fromJson(reader)
        12 -> values = nullableListOfModelPropertyValueAdapter.fromJson(reader)
        13 -> sectionTitle = nullableStringAdapter.fromJson(reader)
        14 -> helpType = nullableHelpTypeAdapter.fromJson(reader)
        15 -> helpText = nullableStringAdapter.fromJson(reader)
        16 -> helpName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-key checks run only after the whole object is consumed, so a missing key is
    // reported at the object's end; for example, {"title":"x"} fails on code.
    reader.endObject()
    return ModelPropertyJSON(
        id = id,
        code = code ?: throw Util.missingProperty("code", "code", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type,
        currency = currency,
        onlyForPro = onlyForPro,
        mandatory = mandatory,
        reload = reload,
        min = min,
        max = max,
        unit = unit,
        dependencyProperty = dependencyProperty,
        values = values,
        sectionTitle = sectionTitle,
        helpType = helpType,
        helpText = helpText,
        helpName = helpName
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelPropertyJSON?) {
    // The delegates do not handle a null object, so a null ModelPropertyJSON is rejected rather
    // than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether the null appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    nullablePropertyTypeAdapter.toJson(writer, value.type)
    writer.name("currency")
    nullableBooleanAdapter.toJson(writer, value.currency)
    writer.name("onlyForPro")
    nullableBooleanAdapter.toJson(writer, value.onlyForPro)
    writer.name("mandatory")
    nullableBooleanAdapter.toJson(writer, value.mandatory)
    writer.name("reload")
    nullableBooleanAdapter.toJson(writer, value.reload)
    writer.name("min")
    nullableLongAdapter.toJson(writer, value.min)
    writer.name("max")
    nullableLongAdapter.toJson(writer, value.max)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value.unit)
    writer.name("dependency_property")
    nullableModelPropertyAdapter.toJson(writer, value.dependencyProperty)
    writer.name("values")
    nullableListOfModelPropertyValueAdapter.toJson(writer, value.values)
    writer.name("section_title")
    nullableStringAdapter.toJson(writer, value.sectionTitle)
    writer.name("helpType")
    nullableHelpTypeAdapter.toJson(writer, value.helpType)
    writer.name("helpText")
    nullableStringAdapter.toJson(writer, value.helpText)
    writer.name("helpName")
    nullableStringAdapter.toJson(writer, value.helpName)
    writer.endObject()
  }

  /**
   * The capacity of 39 is the exact length of GeneratedJsonAdapter(ModelPropertyJSON): 21 prefix
   * characters, 17 for the type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("ModelPropertyJSON").append(')')
  }
}
