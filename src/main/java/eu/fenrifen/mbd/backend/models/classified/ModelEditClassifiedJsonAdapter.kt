/*
 * Converts ModelEditClassified to and from a JSON object with twelve snake_case keys. The
 * constructor obtains one delegate adapter per field type from the Moshi instance. fromJson reads
 * the object once into nullable locals, dispatching each key by its index in the options table,
 * and then builds the model, throwing if a required key was absent. toJson writes every key in a
 * fixed order through the same delegates, so an object written here has the shape that fromJson
 * expects.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.options.ModelOptionEdition

class ModelEditClassifiedJsonAdapter(moshi: Moshi) : JsonAdapter<ModelEditClassified>() {
    /**
     * selectName returns the position in this list, so the numbers in fromJson's branches ("id" is
     * 0 through "xiti" at 11) must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rubric_id",
            "tree_id", "count_images", "images", "properties", "account_users", "type",
            "address_id", "options", "allow_to_modify_rubric", "xiti")

    /**
     * One Int adapter is shared by id, rubric_id, tree_id and address_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val modelIntOrStringAdapter: JsonAdapter<ModelIntOrString> = moshi.adapter(ModelIntOrString::class.java, emptySet(), "countImages")

    private val listOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java), emptySet(), "images")

    /**
     * Moshi's built-in adapter for Any reads JSON numbers as Double, so a property given as 3
     * arrives in the map as 3.0.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "properties")

    /**
     * The element type is the boxed Integer, because a List type argument cannot be a primitive.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "accountUsers")

    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> = moshi.adapter(CatalogType::class.java, emptySet(), "type")

    private val nullableListOfModelOptionEditionAdapter: JsonAdapter<List<ModelOptionEdition>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionEdition::class.java), emptySet(), "options")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "allowToModifyRubric")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    /**
     * The capacity of 41 is the exact length of "GeneratedJsonAdapter(ModelEditClassified)", which
     * is 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ModelEditClassified").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelEditClassified {
        // Every field starts as null so the code can tell a key that never appeared from one that
        // did; the final build turns an absent required key into missingProperty.
        var id: Int? = null
        var rubricId: Int? = null
        var rubricTreeId: Int? = null
        var countImages: ModelIntOrString? = null
        var images: List<ImageDescriptor>? = null
        var properties: Map<String, Any>? = null
        var accountUsers: List<Int>? = null
        var type: CatalogType? = null
        var addressId: Int? = null
        // This is named optionsEdition because options already names this adapter's key table.
        var optionsEdition: List<ModelOptionEdition>? = null
        var allowToModifyRubric: Boolean? = null
        var xitiParams: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields reject an explicit JSON null with unexpectedNull, which names
                // both the Kotlin property and the JSON key; a key given twice keeps its last
                // value.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                2 -> rubricTreeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricTreeId", "tree_id", reader)
                3 -> countImages = modelIntOrStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countImages", "count_images", reader)
                4 -> images = listOfImageDescriptorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
                5 -> properties = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
                6 -> accountUsers = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountUsers", "account_users", reader)
                // type, options and xiti may be absent or null, and in either case they stay null
                // in the model.
                7 -> type = nullableCatalogTypeAdapter.fromJson(reader)
                8 -> addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId", "address_id", reader)
                9 -> optionsEdition = nullableListOfModelOptionEditionAdapter.fromJson(reader)
                10 -> allowToModifyRubric = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowToModifyRubric", "allow_to_modify_rubric", reader)
                11 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader at the next key, so
                    // any key not listed in options is ignored.
                    reader.skipValue()
                }
            }
        }
        // All keys are consumed before any required field is checked, so the keys may arrive in
        // any order.
        reader.endObject()
        return ModelEditClassified(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
                rubricTreeId = rubricTreeId ?: throw Util.missingProperty("rubricTreeId", "tree_id", reader),
                countImages = countImages ?: throw Util.missingProperty("countImages", "count_images", reader),
                images = images ?: throw Util.missingProperty("images", "images", reader),
                properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
                accountUsers = accountUsers ?: throw Util.missingProperty("accountUsers", "account_users", reader),
                type = type,
                addressId = addressId ?: throw Util.missingProperty("addressId", "address_id", reader),
                options = optionsEdition,
                allowToModifyRubric = allowToModifyRubric
                        ?: throw Util.missingProperty("allowToModifyRubric", "allow_to_modify_rubric", reader),
                xitiParams = xitiParams)
    }

    override fun toJson(writer: JsonWriter, classified: ModelEditClassified?) {
        // Null input is refused here; wrapping this adapter with Moshi's nullSafe() is the way to
        // write a null model.
        if (classified == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written, including a null type, options or xiti; whether those nulls
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, classified.id)
        writer.name("rubric_id")
        intAdapter.toJson(writer, classified.rubricId)
        writer.name("tree_id")
        intAdapter.toJson(writer, classified.rubricTreeId)
        writer.name("count_images")
        modelIntOrStringAdapter.toJson(writer, classified.countImages)
        writer.name("images")
        listOfImageDescriptorAdapter.toJson(writer, classified.images)
        writer.name("properties")
        // Map values go through the Any adapter, which picks an adapter from each value's runtime
        // class.
        mapOfStringAnyAdapter.toJson(writer, classified.properties)
        writer.name("account_users")
        listOfIntAdapter.toJson(writer, classified.accountUsers)
        writer.name("type")
        nullableCatalogTypeAdapter.toJson(writer, classified.type)
        writer.name("address_id")
        intAdapter.toJson(writer, classified.addressId)
        writer.name("options")
        nullableListOfModelOptionEditionAdapter.toJson(writer, classified.options)
        writer.name("allow_to_modify_rubric")
        booleanAdapter.toJson(writer, classified.allowToModifyRubric)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, classified.xitiParams)
        writer.endObject()
    }

}
