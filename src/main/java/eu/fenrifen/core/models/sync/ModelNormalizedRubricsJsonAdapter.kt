/*
 * Converts ModelNormalizedRubrics to and from a JSON object with four keys, passing each list or
 * map value to an adapter taken from the Moshi instance at construction. fromJson reads keys in
 * any order into nullable locals and uses a bitmask to record whether rubric_facets was seen.
 * After the object closes, it calls the plain constructor when that key was read, or otherwise the
 * Kotlin default-arguments constructor, found by reflection and cached in constructorRef. toJson
 * writes all four keys in a fixed order.
 */
package eu.fenrifen.core.models.sync

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ModelNormalizedRubricsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelNormalizedRubrics>() {
  /**
   * The order of these names fixes the index selectName returns, so each position must match its
   * branch number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("property_values", "properties",
      "rubrics", "rubric_facets")

  private val listOfModelNormalizedPropertyValueAdapter:
      JsonAdapter<List<ModelNormalizedPropertyValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelNormalizedPropertyValue::class.java), emptySet(), "propertyValues")

  private val listOfModelNormalizedPropertyAdapter:
      JsonAdapter<List<ModelNormalizedProperty>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelNormalizedProperty::class.java), emptySet(), "properties")

  private val listOfModelNormalizedRubricAdapter:
      JsonAdapter<List<ModelNormalizedRubric>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelNormalizedRubric::class.java), emptySet(), "rubrics")

  private val mapOfStringListOfModelNormalizedRubricFacetAdapter:
      JsonAdapter<Map<String, List<ModelNormalizedRubricFacet>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, ModelNormalizedRubricFacet::class.java)),
      emptySet(), "rubricFacets")

  /**
   * Looked up on the first use of the defaults path and reused afterwards; it is volatile so other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<ModelNormalizedRubrics>? = null

  override fun fromJson(reader: JsonReader): ModelNormalizedRubrics {
    // Starts with every bit set. Bit 3 (0x8) stands for rubricFacets, and a set bit asks the
    // synthetic constructor to use that parameter's default.
    var mask0 = -1
    var propertyValues: List<ModelNormalizedPropertyValue>? = null
    var properties: List<ModelNormalizedProperty>? = null
    var rubrics: List<ModelNormalizedRubric>? = null
    var rubricFacets: Map<String, List<ModelNormalizedRubricFacet>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any key throws here, while a repeated key simply overwrites
        // the earlier value.
        0 -> propertyValues =
            listOfModelNormalizedPropertyValueAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("propertyValues", "property_values", reader)
        1 -> properties =
            listOfModelNormalizedPropertyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("properties", "properties", reader)
        2 -> rubrics =
            listOfModelNormalizedRubricAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rubrics", "rubrics", reader)
        3 -> {
          rubricFacets =
              mapOfStringListOfModelNormalizedRubricFacetAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("rubricFacets", "rubric_facets", reader)
          // The bit is cleared only after a non-null map is stored, so a cleared bit implies
          // rubricFacets is non-null.
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff7 is -1 with bit 3 cleared (-9), meaning rubric_facets was read. Missing required
    // lists throw missingProperty in either branch.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ModelNormalizedRubrics(
          propertyValues = propertyValues ?: throw Util.missingProperty("propertyValues",
              "property_values", reader),
          properties = properties ?: throw Util.missingProperty("properties", "properties",
              reader),
          rubrics = rubrics ?: throw Util.missingProperty("rubrics", "rubrics", reader),
          rubricFacets = rubricFacets as Map<String, List<ModelNormalizedRubricFacet>>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ModelNormalizedRubrics> =
          this.constructorRef ?:
          ModelNormalizedRubrics::class.java.getDeclaredConstructor(List::class.java,
              List::class.java, List::class.java, Map::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 still has bit 3 set, so the constructor substitutes the default for rubricFacets;
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          propertyValues ?: throw Util.missingProperty("propertyValues", "property_values",
              reader),
          properties ?: throw Util.missingProperty("properties", "properties", reader),
          rubrics ?: throw Util.missingProperty("rubrics", "rubrics", reader),
          rubricFacets,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ModelNormalizedRubrics?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Every key is always written, even when its list or map is empty.
    writer.beginObject()
    writer.name("property_values")
    listOfModelNormalizedPropertyValueAdapter.toJson(writer, value_.propertyValues)
    writer.name("properties")
    listOfModelNormalizedPropertyAdapter.toJson(writer, value_.properties)
    writer.name("rubrics")
    listOfModelNormalizedRubricAdapter.toJson(writer, value_.rubrics)
    writer.name("rubric_facets")
    mapOfStringListOfModelNormalizedRubricFacetAdapter.toJson(writer, value_.rubricFacets)
    writer.endObject()
  }

  /**
   * The capacity 44 equals the result's length: a 21-character prefix, a 22-character class name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ModelNormalizedRubrics").append(')') }
}
