/*
 * Converts ModelAlertsResults to and from JSON with the keys alerts and xiti. Both constructor
 * parameters have defaults, so fromJson records in mask0 which keys it actually read. If both were
 * read, it calls the constructor directly. Otherwise it calls the Kotlin defaults constructor
 * through reflection, so the missing parameters take their declared defaults. That constructor is
 * looked up once and then cached in constructorRef.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.xiti.ModelXiti
import java.lang.reflect.Constructor

class ModelAlertsResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlertsResults>() {

  private val options: JsonReader.Options = JsonReader.Options.of("alerts",
      "xiti")

  private val mutableListOfModelAlertAdapter: JsonAdapter<MutableList<ModelAlert>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, ModelAlert::class.java),
      emptySet(), "alerts")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

  /**
   * Volatile, so a constructor cached by one thread is visible to others. A race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ModelAlertsResults>? = null

  override fun fromJson(reader: JsonReader): ModelAlertsResults {
    var alerts: MutableList<ModelAlert>? = null
    var xitiParams: ModelXiti? = null
    // All bits start set, and each key that is read clears its bit: bit 0 for alerts, bit 1 for
    // xiti.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null for alerts fails because the property is non-null. An absent key
            // instead falls back to the empty-list default.
            alerts = mutableListOfModelAlertAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("alerts", "alerts", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            xitiParams = nullableModelXitiAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only clearing both bits gives 0xfffffffc. For example, an object with just alerts leaves
    // mask0 at 0xfffffffe, so the reflective path applies the default for xitiParams.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ModelAlertsResults(
          alerts = alerts as MutableList<ModelAlert>,
          xitiParams = xitiParams)
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<ModelAlertsResults> = this.constructorRef ?:
        ModelAlertsResults::class.java.getDeclaredConstructor(MutableList::class.java,
        ModelXiti::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // The trailing null fills the marker parameter that identifies the defaults constructor.
    return localConstructor.newInstance(
        alerts,
        xitiParams,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: ModelAlertsResults?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alerts")
    mutableListOfModelAlertAdapter.toJson(writer, value.alerts)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value.xitiParams)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ModelAlertsResults").append(')')
  }
}
