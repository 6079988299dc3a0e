/*
 * Reads and writes ModelNormalizedProperty as JSON, where "id" is the only required key and every
 * other key may be absent or null. fromJson scans the object's keys in any order, stores each
 * recognised value in a nullable local, and builds the property once the object is closed. Nested
 * "dependency_property" objects are parsed by the adapter Moshi returns for the same type, so the
 * same rules hold at every depth. toJson writes all fifteen keys in declaration order.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

class ModelNormalizedPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedProperty>() {
  /**
   * The position of each name in this list is the branch number used in fromJson, so inserting a
   * name shifts every later branch. The JSON key "values" feeds valuesId. The help keys are
   * camelCase, while the other multi-word keys are snake_case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "title", "type", "currency", "mandatory", "min", "max", "unit", "dependency_property", "values", "section_title", "helpType", "helpText", "helpName")

  /**
   * This is a non-null Int adapter for the required id, and fromJson catches and reports a JSON
   * null for it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

  private val nullablePropertyTypeAdapter: JsonAdapter<PropertyType?> = moshi.adapter(PropertyType::class.java, emptySet(), "type")

  /**
   * javaObjectType asks for the boxed Boolean, so this adapter can carry null. The Float adapter
   * below does the same.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "currency")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "min")

  /**
   * If a nested dependency object lacks its own "id", parsing of the whole outer object fails.
   */
  private val nullableModelNormalizedPropertyAdapter: JsonAdapter<ModelNormalizedProperty?> = moshi.adapter(ModelNormalizedProperty::class.java, emptySet(), "dependencyProperty")

  /**
   * The elements use boxed Integer. The list holds value ids such as [3, 7], which
   * ModelNormalizedProperty later resolves against a map of values.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "valuesId")

  private val nullableHelpTypeAdapter: JsonAdapter<HelpType?> = moshi.adapter(HelpType::class.java, emptySet(), "helpType")

  override fun fromJson(reader: JsonReader): ModelNormalizedProperty {
    var id: Int? = null
    var code: String? = null
    var title: String? = null
    var type: PropertyType? = null
    var currency: Boolean? = null
    var mandatory: Boolean? = null
    var min: Float? = null
    var max: Float? = null
    var unit: String? = null
    var dependencyProperty: ModelNormalizedProperty? = null
    var valuesId: List<Int>? = null
    var sectionTitle: String? = null
    var helpType: HelpType? = null
    var helpText: String? = null
    var helpName: String? = null

    reader.beginObject()
    // For every optional key, a JSON null and an absent key both leave the local null. A repeated
    // key keeps the last value it was given.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // "id"
        0 -> {
          // A JSON null for "id" is rejected at once, while a missing "id" is caught after the
          // loop.
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        // "code"
        1 -> code = nullableStringAdapter.fromJson(reader)
        // "title"
        2 -> title = nullableStringAdapter.fromJson(reader)
        // "type"
        3 -> type = nullablePropertyTypeAdapter.fromJson(reader)
        // "currency"
        4 -> currency = nullableBooleanAdapter.fromJson(reader)
        // "mandatory"
        5 -> mandatory = nullableBooleanAdapter.fromJson(reader)
        // "min"
        6 -> min = nullableFloatAdapter.fromJson(reader)
        // "max"
        7 -> max = nullableFloatAdapter.fromJson(reader)
        // "unit"
        8 -> unit = nullableStringAdapter.fromJson(reader)
        // "dependency_property"
        9 -> dependencyProperty = nullableModelNormalizedPropertyAdapter.fromJson(reader)
        // "values"
        10 -> valuesId = nullableListOfIntAdapter.fromJson(reader)
        // "section_title"
        11 -> sectionTitle = nullableStringAdapter.fromJson(reader)
        // "helpType"
        12 -> helpType = nullableHelpTypeAdapter.fromJson(reader)
        // "helpText"
        13 -> helpText = nullableStringAdapter.fromJson(reader)
        // "helpName"
        14 -> helpName = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }

    return ModelNormalizedProperty(id, code, title, type, currency, mandatory, min, max, unit, dependencyProperty, valuesId, sectionTitle, helpType, helpText, helpName)
  }

  override fun toJson(writer: JsonWriter, value: ModelNormalizedProperty?) {
    if (value == null) {
      // A caller that writes a possibly null property must wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null fields appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("type")
    nullablePropertyTypeAdapter.toJson(writer, value.type)
    writer.name("currency")
    nullableBooleanAdapter.toJson(writer, value.currency)
    writer.name("mandatory")
    nullableBooleanAdapter.toJson(writer, value.mandatory)
    writer.name("min")
    nullableFloatAdapter.toJson(writer, value.min)
    writer.name("max")
    nullableFloatAdapter.toJson(writer, value.max)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value.unit)
    writer.name("dependency_property")
    nullableModelNormalizedPropertyAdapter.toJson(writer, value.dependencyProperty)
    writer.name("values")
    nullableListOfIntAdapter.toJson(writer, value.valuesId)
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

  override fun toString(): String {
    return "GeneratedJsonAdapter(ModelNormalizedProperty)"
  }
}
