/*
 * Converts ModelSearchResults to and from JSON. fromJson reads each key into a local variable and
 * records, in a bit mask, which of the three defaulted properties (offset, limit, sorts) were
 * present. If all three were present, it calls the ordinary constructor. Otherwise it calls
 * Kotlin's synthetic defaults constructor through reflection, passing the mask so the class's own
 * defaults fill the gaps. classifieds has no default and is required in both paths. toJson always
 * writes all nine keys.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelSearchResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSearchResults>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offset", "limit",
      "classifieds", "xiti", "sorts", "nb_results", "nb_classifieds", "create_alert", "pub")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")

  private val listOfModelClassifiedAdapter: JsonAdapter<MutableList<ModelClassified>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ModelClassified::class.java), emptySet(), "classifieds")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java,
      emptySet(), "xitiParams")

  private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, ModelSort::class.java), emptySet(), "sorts")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nbResults")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "createAlert")

  private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> = moshi.adapter(ModelAdParams::class.java,
      emptySet(), "adParams")

  /**
   * Looked up on the first fromJson that needs defaults and reused afterwards; the volatile field
   * lets other threads see the cached constructor. Two threads may both look it up, but both store
   * the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ModelSearchResults>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ModelSearchResults").append(')') }

  override fun fromJson(reader: JsonReader): ModelSearchResults {
    // These 0 and null starting values are only placeholders; when a value is missing, the
    // synthetic constructor ignores the argument and uses the declared default, such as limit 55.
    var offset: Int? = 0
    var limit: Int? = 0
    var classifieds: MutableList<ModelClassified>? = null
    var xiti: ModelXiti? = null
    var sorts: List<ModelSort>? = null
    var nbResults: Int? = null
    var nbClassifieds: Int? = null
    var createAlert: Boolean? = null
    var adParams: ModelAdParams? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          offset = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
              "offset", reader)
          // Bit values follow the constructor parameter positions: offset is bit 0 (1), limit is
          // bit 1 (2), and sorts, the fifth parameter, is bit 4 (0x10).
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          limit = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
              "limit", reader)
          mask0 = mask0 and 2.inv()
        }
        // classifieds has no default, so it takes no mask bit and is checked for absence only
        // after the object ends.
        2 -> classifieds = this.listOfModelClassifiedAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("classifieds", "classifieds", reader)
        3 -> xiti = this.nullableModelXitiAdapter.fromJson(reader)
        4 -> {
          sorts = this.listOfModelSortAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sorts", "sorts", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> nbResults = this.nullableIntAdapter.fromJson(reader)
        6 -> nbClassifieds = this.nullableIntAdapter.fromJson(reader)
        7 -> createAlert = this.nullableBooleanAdapter.fromJson(reader)
        8 -> adParams = this.nullableModelAdParamsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Starting from -1 (all bits set), clearing 1, 2 and 0x10 leaves 0xffffffec, which happens
    // only when offset, limit and sorts were all read; the casts below are then certain to
    // succeed.
    if (mask0 == 0xffffffec.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ModelSearchResults(
          offset = offset as Int,
          limit = limit as Int,
          classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader),
          xitiParams = xiti,
          sorts = sorts as List<ModelSort>,
          nbResults = nbResults,
          nbClassifieds = nbClassifieds,
          createAlert = createAlert,
          adParams = adParams
      )
    } else {
      // Let the synthetic constructor fill in the missing defaults
      val localConstructor: Constructor<ModelSearchResults> = this.constructorRef
          ?: ModelSearchResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, MutableList::class.java, ModelXiti::class.java,
          List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Boolean::class.javaObjectType, ModelAdParams::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A set bit in mask0 tells the constructor to ignore the matching argument and use the
      // default instead.
      return localConstructor.newInstance(
          offset,
          limit,
          classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader),
          xiti,
          sorts,
          nbResults,
          nbClassifieds,
          createAlert,
          adParams,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null results value throws; nullable values must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, results: ModelSearchResults?) {
    if (results == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
    writer.beginObject()
    writer.name("offset")
    this.intAdapter.toJson(writer, results.offset)
    writer.name("limit")
    this.intAdapter.toJson(writer, results.limit)
    writer.name("classifieds")
    this.listOfModelClassifiedAdapter.toJson(writer, results.classifieds)
    writer.name("xiti")
    this.nullableModelXitiAdapter.toJson(writer, results.xitiParams)
    writer.name("sorts")
    this.listOfModelSortAdapter.toJson(writer, results.sorts)
    writer.name("nb_results")
    this.nullableIntAdapter.toJson(writer, results.nbResults)
    writer.name("nb_classifieds")
    this.nullableIntAdapter.toJson(writer, results.nbClassifieds)
    writer.name("create_alert")
    this.nullableBooleanAdapter.toJson(writer, results.createAlert)
    writer.name("pub")
    this.nullableModelAdParamsAdapter.toJson(writer, results.adParams)
    writer.endObject()
  }
}
