/*
 * Reads and writes OptionsJsonModel as a JSON object through Moshi's streaming API. The
 * constructor asks Moshi for one delegate adapter per field type, and fromJson and toJson both go
 * through these delegates. The Options table fixes which JSON key matches which case index in
 * fromJson. Reading collects each field into a nullable local and builds the model at the end,
 * throwing for a required field that is missing or null. Writing emits the keys in one fixed
 * order.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft.OptionsJsonModel

class ModelClassifiedOptionsDraft_OptionsJsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OptionsJsonModel>() {
  /**
   * The position of each name here is its case number in fromJson's when, so reordering or
   * inserting a name means renumbering those cases.
   */
  private val options: Options = Options.of("rubricId", "type", "count_images", "address",
      "properties", "account_users", "images", "isForCreation")

  /**
   * Shared by rubricId and countImages. The last argument is only the field name that Moshi puts
   * in its error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "rubricId")

  private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java,
      emptySet(), "type")

  private val modelAddressAdapter: JsonAdapter<ModelAddress> =
      moshi.adapter(ModelAddress::class.java, emptySet(), "address")

  /**
   * The values are typed as Any, so nested values such as the description map go through whatever
   * adapter Moshi resolves for Object.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "properties")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "contacts")

  /**
   * JSON object keys are strings, so image indices are written as text such as "3" and converted
   * back to Int when read.
   */
  private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      String::class.java), emptySet(), "editImages")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isForCreation")

  /**
   * Each required field must appear exactly once with a non-null value. If a key is repeated, the
   * later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): OptionsJsonModel {
    var rubricId: Int? = null
    var type: CatalogType? = null
    var countImages: Int? = null
    var address: ModelAddress? = null
    var properties: Map<String, Any>? = null
    var contacts: List<Int>? = null
    var editImages: Map<Int, String>? = null
    var isForCreation: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 for a key it does not
      // know.
      when (reader.selectName(options)) {
        // A JSON null for a required field fails at once with a JsonDataException that gives both
        // the Kotlin and the JSON name.
        0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
            "rubricId", reader)
        1 -> type = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        2 -> countImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countImages",
            "count_images", reader)
        3 -> address = modelAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        // Optional fields accept JSON null and stay null when their key is absent.
        4 -> properties = nullableMapOfStringAnyAdapter.fromJson(reader)
        5 -> contacts = nullableListOfIntAdapter.fromJson(reader)
        6 -> editImages = nullableMapOfIntStringAdapter.fromJson(reader)
        7 -> isForCreation = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isForCreation", "isForCreation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName followed by skipValue drops an unknown key along with its whole value, nested
          // objects included, so the loop stays aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field still null at this point was absent from the JSON and raises a
    // missing-property error.
    return OptionsJsonModel(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubricId", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        countImages = countImages ?: throw Util.missingProperty("countImages", "count_images",
            reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        properties = properties,
        contacts = contacts,
        editImages = editImages,
        isForCreation = isForCreation ?: throw Util.missingProperty("isForCreation",
            "isForCreation", reader)
    )
  }

  /**
   * Writes the keys in the same order as options, using the JSON names count_images, account_users
   * and images rather than the Kotlin property names.
   */
  override fun toJson(writer: JsonWriter, value: OptionsJsonModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rubricId")
    intAdapter.toJson(writer, value.rubricId)
    writer.name("type")
    catalogTypeAdapter.toJson(writer, value.type)
    writer.name("count_images")
    intAdapter.toJson(writer, value.countImages)
    writer.name("address")
    modelAddressAdapter.toJson(writer, value.address)
    writer.name("properties")
    // A null optional field is left out of the output unless the writer has serializeNulls turned
    // on.
    nullableMapOfStringAnyAdapter.toJson(writer, value.properties)
    writer.name("account_users")
    nullableListOfIntAdapter.toJson(writer, value.contacts)
    writer.name("images")
    nullableMapOfIntStringAdapter.toJson(writer, value.editImages)
    writer.name("isForCreation")
    booleanAdapter.toJson(writer, value.isForCreation)
    writer.endObject()
  }

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("ModelClassifiedOptionsDraft.OptionsJsonModel").append(')')
    }
}
