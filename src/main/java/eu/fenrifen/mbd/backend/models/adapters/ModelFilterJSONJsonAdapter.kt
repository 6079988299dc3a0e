/*
 * Reads and writes ModelFilterJSON field by field, using one Moshi adapter per value type that all
 * fields of that type share. fromJson collects each key into a local and rejects a null or missing
 * id or type. It then builds the object with the plain constructor when depend_of was present, and
 * otherwise with the reflective default-arguments constructor and a bit mask. toJson writes all
 * fifteen keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.PropertyType
import java.lang.reflect.Constructor

public class ModelFilterJSONJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelFilterJSON>() {
  /**
   * The position of each name is the index that selectName returns in fromJson, for example
   * "depend_of" is 10. Reordering this list without changing the when branches would misroute
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "values",
      "advanced", "reload", "editable", "currency", "title", "min", "max", "depend_of", "selected",
      "autocomplete", "api_url", "section_title")

  /**
   * The field name passed here is only the first field using this adapter and serves Moshi's
   * messages. The adapter itself is reused for other fields of the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val propertyTypeAdapter: JsonAdapter<PropertyType> =
      moshi.adapter(PropertyType::class.java, emptySet(), "type")

  private val nullableListOfModelPropertyValueAdapter:
      JsonAdapter<List<ModelPropertyValue>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelPropertyValue::class.java), emptySet(), "values")

  /**
   * javaObjectType requests the boxed Boolean so that JSON null can be read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "advanced")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "min")

  @Volatile
  private var constructorRef: Constructor<ModelFilterJSON>? = null

  public override fun fromJson(reader: JsonReader): ModelFilterJSON {
    var _reader = reader

    var id: String? = null
    var type: PropertyType? = null
    var values: List<ModelPropertyValue>? = null
    var advanced: Boolean? = null
    var reload: Boolean? = null
    var editable: Boolean? = null
    var currency: Boolean? = null
    var title: String? = null
    var min: Long? = null
    var max: Long? = null
    var dependencyId: String? = null
    var selected: Boolean? = null
    var autocomplete: Boolean? = null
    var autocompleteUrl: String? = null
    var sectionTitle: String? = null
    // Starts with every bit set, where a set bit means that parameter takes its default. Only bit
    // 10 (0x400), which matches dependencyId, is ever cleared.
    var mask0 = -1
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(_reader)
          // A JSON null for id fails at once, while an absent id fails only after the object ends.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", _reader)
          }
        }
        1 -> {
          type = propertyTypeAdapter.fromJson(_reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", _reader)
          }
        }
        // As with the other fields, a repeated key keeps its last value.
        2 -> values = nullableListOfModelPropertyValueAdapter.fromJson(_reader)
        3 -> advanced = nullableBooleanAdapter.fromJson(_reader)
        4 -> reload = nullableBooleanAdapter.fromJson(_reader)
        5 -> editable = nullableBooleanAdapter.fromJson(_reader)
        6 -> currency = nullableBooleanAdapter.fromJson(_reader)
        7 -> title = nullableStringAdapter.fromJson(_reader)
        8 -> min = nullableLongAdapter.fromJson(_reader)
        9 -> max = nullableLongAdapter.fromJson(_reader)
        10 -> {
          dependencyId = nullableStringAdapter.fromJson(_reader)
          // A cleared bit means the value was read, so no default is used
          mask0 = mask0 and 0x400.inv()
        }
        11 -> selected = nullableBooleanAdapter.fromJson(_reader)
        12 -> autocomplete = nullableBooleanAdapter.fromJson(_reader)
        13 -> autocompleteUrl = nullableStringAdapter.fromJson(_reader)
        14 -> sectionTitle = nullableStringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // 0xfffffbff equals -1 with bit 10 cleared, which means depend_of was read. Every argument is
    // then known and the ordinary constructor is used.
    if (mask0 == 0xfffffbff.toInt()) {
      return ModelFilterJSON(
        id = id ?: throw Util.missingProperty("id", "id", _reader),
        type = type ?: throw Util.missingProperty("type", "type", _reader),
        values = values,
        advanced = advanced,
        reload = reload,
        editable = editable,
        currency = currency,
        title = title,
        min = min,
        max = max,
        dependencyId = dependencyId,
        selected = selected,
        autocomplete = autocomplete,
        autocompleteUrl = autocompleteUrl,
        sectionTitle = sectionTitle
      )
    } else {
      // The volatile field is read into a local once, so the null check and the later use see the
      // same value.
      val localConstructorRef = this.constructorRef
      val constructorToUse: Constructor<ModelFilterJSON>
      if (localConstructorRef == null) {
        // The types must match the constructor's fifteen parameters in order, followed by the Int
        // mask and the marker type, or the lookup throws.
        constructorToUse = ModelFilterJSON::class.java.getDeclaredConstructor(String::class.java,
            PropertyType::class.java, List::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, Long::class.javaObjectType,
            Long::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      } else {
        constructorToUse = localConstructorRef
      }
      // mask0 is -1 here because depend_of was absent, so dependencyId takes its declared default
      // of null. The trailing null fills the marker parameter.
      return constructorToUse.newInstance(
          id ?: throw Util.missingProperty("id", "id", _reader),
          type ?: throw Util.missingProperty("type", "type", _reader),
          values,
          advanced,
          reload,
          editable,
          currency,
          title,
          min,
          max,
          dependencyId,
          selected,
          autocomplete,
          autocompleteUrl,
          sectionTitle,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, json: ModelFilterJSON?) {
    // Null input throws instead of writing null; wrapping the adapter in nullSafe() is needed for
    // nullable values.
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All keys are written even when their values are null. Whether those nulls appear in the
    // output follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, json.id)
    writer.name("type")
    propertyTypeAdapter.toJson(writer, json.type)
    writer.name("values")
    nullableListOfModelPropertyValueAdapter.toJson(writer, json.values)
    writer.name("advanced")
    nullableBooleanAdapter.toJson(writer, json.advanced)
    writer.name("reload")
    nullableBooleanAdapter.toJson(writer, json.reload)
    writer.name("editable")
    nullableBooleanAdapter.toJson(writer, json.editable)
    writer.name("currency")
    nullableBooleanAdapter.toJson(writer, json.currency)
    writer.name("title")
    nullableStringAdapter.toJson(writer, json.title)
    writer.name("min")
    nullableLongAdapter.toJson(writer, json.min)
    writer.name("max")
    nullableLongAdapter.toJson(writer, json.max)
    writer.name("depend_of")
    nullableStringAdapter.toJson(writer, json.dependencyId)
    writer.name("selected")
    nullableBooleanAdapter.toJson(writer, json.selected)
    writer.name("autocomplete")
    nullableBooleanAdapter.toJson(writer, json.autocomplete)
    writer.name("api_url")
    nullableStringAdapter.toJson(writer, json.autocompleteUrl)
    writer.name("section_title")
    nullableStringAdapter.toJson(writer, json.sectionTitle)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ModelFilterJSON").append(')')
  }
}
