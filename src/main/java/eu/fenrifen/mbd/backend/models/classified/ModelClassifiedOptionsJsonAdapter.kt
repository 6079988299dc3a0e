/*
 * Converts ModelClassifiedOptions to and from a JSON object whose five keys are all optional.
 * Delegate adapters that Moshi supplies in the constructor handle the icon and the color. One
 * string adapter is shared by description, statusOption and label. Reading accepts missing, null
 * and unknown keys, so an empty object gives an instance with every field null.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

class ModelClassifiedOptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelClassifiedOptions>() {
  /**
   * Each name's position matches its case in fromJson, and each name equals the matching
   * ModelClassifiedOptions constructor parameter.
   */
  private val options: Options = Options.of("picto", "color", "description", "statusOption",
      "label")

  private val nullableFrontOfficeOptionsIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
      moshi.adapter(FrontOfficeOptionsIcon::class.java, emptySet(), "picto")

  private val nullableFrontOfficeColorAdapter: JsonAdapter<FrontOfficeColor?> =
      moshi.adapter(FrontOfficeColor::class.java, emptySet(), "color")

  /**
   * The same instance reads and writes all three string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * The locals icon, optionStatus and optionLabel feed picto, statusOption and label. If a key is
   * repeated, its last value wins.
   */
  override fun fromJson(reader: JsonReader): ModelClassifiedOptions {
    var icon: FrontOfficeOptionsIcon? = null
    var color: FrontOfficeColor? = null
    var description: String? = null
    var optionStatus: String? = null
    var optionLabel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check: a JSON null simply leaves the field null.
        0 -> icon = nullableFrontOfficeOptionsIconAdapter.fromJson(reader)
        1 -> color = nullableFrontOfficeColorAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> optionStatus = nullableStringAdapter.fromJson(reader)
        4 -> optionLabel = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the unknown key and its entire value so that reading continues at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelClassifiedOptions(
        picto = icon,
        color = color,
        description = description,
        statusOption = optionStatus,
        label = optionLabel
    )
  }

  /**
   * Writes the keys in the same order as fromJson reads them. Null fields are left out unless the
   * writer serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value: ModelClassifiedOptions?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("picto")
    nullableFrontOfficeOptionsIconAdapter.toJson(writer, value.picto)
    writer.name("color")
    nullableFrontOfficeColorAdapter.toJson(writer, value.color)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("statusOption")
    nullableStringAdapter.toJson(writer, value.statusOption)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ModelClassifiedOptions").append(')')
    }
}
