/*
 * Converts ModelRental to and from JSON objects with snake_case keys through Moshi's streaming
 * reader and writer. fromJson reads the object once, matches each key by its index in the options
 * table and hands the value to a nullable Double, String or URL adapter built from the Moshi
 * instance at construction. toJson writes all eight keys in a fixed order. Every field is
 * nullable, so a missing key and an explicit JSON null both end up as null, and no key is
 * required.
 */
package eu.fenrifen.mbd.backend.models

import java.net.URL
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelRentalJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRental>() {
  /**
   * The index of each name here is the number matched in fromJson's when branches, so reordering
   * these names without reordering the branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price_per_hour",
      "price_per_day", "price_per_week", "price_per_month", "price_per_hectare", "type",
      "caution_cost", "url")

  /**
   * One boxed-Double adapter serves all five prices and the caution cost; the boxed type lets a
   * JSON null come back as null instead of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "perHour")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("ModelRental").append(')') }

  override fun fromJson(reader: JsonReader): ModelRental {
    var perHour: Double? = null
    var perDay: Double? = null
    var perWeek: Double? = null
    var perMonth: Double? = null
    var perHectare: Double? = null
    var type: String? = null
    var cautionCost: Double? = null
    var url: URL? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any key not in options.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its whole value keeps the reader at the next key, so
          // unknown keys, including nested objects, are ignored.
          reader.skipValue()
        }
        0 -> perHour = this.nullableDoubleAdapter.fromJson(reader)
        1 -> perDay = this.nullableDoubleAdapter.fromJson(reader)
        2 -> perWeek = this.nullableDoubleAdapter.fromJson(reader)
        3 -> perMonth = this.nullableDoubleAdapter.fromJson(reader)
        4 -> perHectare = this.nullableDoubleAdapter.fromJson(reader)
        5 -> type = this.nullableStringAdapter.fromJson(reader)
        6 -> cautionCost = this.nullableDoubleAdapter.fromJson(reader)
        7 -> url = this.nullableURLAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ModelRental(
        perHour = perHour,
        perDay = perDay,
        perWeek = perWeek,
        perMonth = perMonth,
        perHectare = perHectare,
        type = type,
        cautionCost = cautionCost,
        url = url
    )
  }

  /**
   * Whether a null field comes out as an explicit JSON null or is dropped depends on the writer's
   * serializeNulls setting, not on this adapter.
   */
  override fun toJson(writer: JsonWriter, rental: ModelRental?) {
    if (rental == null) {
      // Only a null rental itself is refused here; callers that may pass null must wrap the
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
    writer.beginObject()
    writer.name("price_per_hour")
    this.nullableDoubleAdapter.toJson(writer, rental.perHour)
    writer.name("price_per_day")
    this.nullableDoubleAdapter.toJson(writer, rental.perDay)
    writer.name("price_per_week")
    this.nullableDoubleAdapter.toJson(writer, rental.perWeek)
    writer.name("price_per_month")
    this.nullableDoubleAdapter.toJson(writer, rental.perMonth)
    writer.name("price_per_hectare")
    this.nullableDoubleAdapter.toJson(writer, rental.perHectare)
    writer.name("type")
    this.nullableStringAdapter.toJson(writer, rental.type)
    writer.name("caution_cost")
    this.nullableDoubleAdapter.toJson(writer, rental.cautionCost)
    writer.name("url")
    this.nullableURLAdapter.toJson(writer, rental.url)
    writer.endObject()
  }
}
