/*
 * Reads and writes a ModelClassifiedDraft.JsonModel as one JSON object, using Moshi adapters that
 * are fetched once from the Moshi instance when this adapter is built. fromJson matches each key
 * by its position in the options list and stores the value in a local. It skips keys it does not
 * know and builds the model only after the object closes, so keys may come in any order. rubricId,
 * type, count_images, address and creation must be present and non-null, while the other keys may
 * be absent or null. toJson writes every key in a fixed order, and several JSON names differ from
 * the property names: account_users holds contacts, images holds editImages and credit_id holds
 * creditOptionId.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemRequest

class ModelClassifiedDraft_JsonModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelClassifiedDraft.JsonModel>() {
    /**
     * selectName returns the index of the matched name in this list, and the when branches in
     * fromJson rely on that index. Reordering or inserting a name here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "classified_id", "rubricId", "type", "count_images",
        "address", "properties", "account_users", "images", "options",
        "creation", "credit_id"
    )
    /**
     * Serves both classified_id and credit_id. The name string passed in only labels this lookup
     * and does not pick the JSON key.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "classifiedId"
    )
    /**
     * Shared by rubricId and count_images, so fromJson checks each result on its own and reports
     * the matching property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "rubricId"
    )
    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(
        CatalogType::class.java, emptySet(), "type"
    )
    private val modelAddressAdapter: JsonAdapter<ModelAddress> = moshi.adapter(
        ModelAddress::class.java, emptySet(), "address"
    )
    /**
     * Values decode through Moshi's adapter for Any, so a JSON number comes back as a Double, for
     * example 3 reads as 3.0, and a nested object comes back as a map.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(),
        "properties"
    )
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "contacts"
    )
    /**
     * JSON object names are always strings, and this adapter reads them back as Int keys, so a
     * name such as "12" becomes key 12.
     */
    private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, String::class.java),
        emptySet(),
        "editImages"
    )
    private val nullableListOfModelOptionItemRequestAdapter:
            JsonAdapter<List<ModelOptionItemRequest>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ModelOptionItemRequest::class.java),
        emptySet(),
        "options"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "creation"
    )

    override fun fromJson(reader: JsonReader): ModelClassifiedDraft.JsonModel {
        // Every local starts as null, so a required value that is still null after the loop means
        // its key never appeared.
        var classifiedId: Int? = null
        var rubricId: Int? = null
        var type: CatalogType? = null
        var countImages: Int? = null
        var address: ModelAddress? = null
        var properties: Map<String, Any>? = null
        var contacts: List<Int>? = null
        var editImages: Map<Int, String>? = null
        var options: List<ModelOptionItemRequest>? = null
        var creation: Boolean? = null
        var creditOptionId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> classifiedId = nullableIntAdapter.fromJson(reader)
                1 -> {
                    // A JSON null for a required key fails right here and names both the property
                    // and the JSON key. A key that is absent is caught only after the loop.
                    rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rubricId", "rubricId", reader
                    )
                }
                2 -> {
                    type = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader
                    )
                }
                3 -> {
                    countImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "countImages", "count_images", reader
                    )
                }
                4 -> {
                    address = modelAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "address", "address", reader
                    )
                }
                5 -> {
                    properties = nullableMapOfStringAnyAdapter.fromJson(reader)
                }
                6 -> {
                    contacts = nullableListOfIntAdapter.fromJson(reader)
                }
                7 -> {
                    editImages = nullableMapOfIntStringAdapter.fromJson(reader)
                }
                8 -> {
                    options = nullableListOfModelOptionItemRequestAdapter.fromJson(reader)
                }
                9 -> {
                    creation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "creation", "creation", reader
                    )
                }
                10 -> {
                    creditOptionId = nullableIntAdapter.fromJson(reader)
                }
                -1 -> {
                    // An index of -1 means the name matched nothing in options. The name and its
                    // whole value, nested or not, are skipped so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required value still null here was never in the object and raises missingProperty.
        // For example, an object with rubricId, type, address and creation but without
        // count_images fails on countImages.
        return ModelClassifiedDraft.JsonModel(
            classifiedId = classifiedId,
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubricId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            countImages = countImages ?: throw Util.missingProperty(
                "countImages", "count_images", reader
            ),
            address = address ?: throw Util.missingProperty("address", "address", reader),
            properties = properties,
            contacts = contacts,
            editImages = editImages,
            options = options,
            creation = creation ?: throw Util.missingProperty("creation", "creation", reader),
            creditOptionId = creditOptionId
        )
    }

    /**
     * Writes the same JSON names that fromJson matches, so its output reads back into the same
     * fields.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassifiedDraft.JsonModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("classified_id")
        // A null nullable field goes out as JSON null; by default Moshi's writer then drops the
        // name unless serializeNulls is on.
        nullableIntAdapter.toJson(writer, value_.classifiedId)
        writer.name("rubricId")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value_.type)
        writer.name("count_images")
        intAdapter.toJson(writer, value_.countImages)
        writer.name("address")
        modelAddressAdapter.toJson(writer, value_.address)
        writer.name("properties")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.properties)
        writer.name("account_users")
        nullableListOfIntAdapter.toJson(writer, value_.contacts)
        writer.name("images")
        nullableMapOfIntStringAdapter.toJson(writer, value_.editImages)
        writer.name("options")
        nullableListOfModelOptionItemRequestAdapter.toJson(writer, value_.options)
        writer.name("creation")
        booleanAdapter.toJson(writer, value_.creation)
        writer.name("credit_id")
        nullableIntAdapter.toJson(writer, value_.creditOptionId)
        writer.endObject()
    }

    /**
     * Only labels the adapter, for example in logs and error messages.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(")
        append("ModelClassifiedDraft.JsonModel")
        append(')')
    }
}
