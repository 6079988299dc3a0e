/*
 * Reads and writes ModelOptionProperty JSON. It maps the key "dependency_property" to
 * dependencyProperty, and the other seven keys match the property names. Unlike the ModelOption
 * adapter, no key here is required: any absent or null value becomes a null constructor argument.
 * A nested "dependency_property" is handled by an adapter for ModelOptionProperty taken from the
 * same Moshi instance, so dependency chains are decoded and encoded to any depth.
 */
package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.mbd.backend.models.OptionPropertyType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi

class ModelOptionPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionProperty>() {
    /**
     * The index order here must match the when branches in fromJson, from 0 for "code" through 7
     * for "editable".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title", "type",
            "mandatory", "currency", "dependency_property", "values", "editable")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "code")

    private val nullableOptionPropertyTypeAdapter: JsonAdapter<OptionPropertyType?> =
        moshi.adapter<OptionPropertyType?>(OptionPropertyType::class.java, emptySet(), "type")

    /**
     * Shared by "mandatory", "currency" and "editable". The boxed type lets a JSON null come
     * through as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "mandatory")

    /**
     * Requested from Moshi for the very class being adapted, so nested objects pass through a
     * ModelOptionProperty adapter again.
     */
    private val nullableModelOptionPropertyAdapter: JsonAdapter<ModelOptionProperty?> =
        moshi.adapter<ModelOptionProperty?>(ModelOptionProperty::class.java, emptySet(),
            "dependencyProperty")

    private val nullableListOfModelOptionPropertyValueAdapter: JsonAdapter<List<ModelOptionPropertyValue>?> =
        moshi.adapter<List<ModelOptionPropertyValue>?>(
            Types.newParameterizedType(MutableList::class.java, ModelOptionPropertyValue::class.java),
            emptySet(), "values")

    override fun fromJson(reader: JsonReader): ModelOptionProperty {
        reader.beginObject()
        var code: String? = null
        var title: String? = null
        var type: OptionPropertyType? = null
        var mandatory: Boolean? = null
        var currency: Boolean? = null
        var dependencyProperty: ModelOptionProperty? = null
        var values: List<ModelOptionPropertyValue>? = null
        var editable: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableOptionPropertyTypeAdapter.fromJson(reader)
                3 -> mandatory = nullableBooleanAdapter.fromJson(reader)
                4 -> currency = nullableBooleanAdapter.fromJson(reader)
                // A JSON null here ends the dependency chain. An object starts another read one
                // level deeper.
                5 -> dependencyProperty = nullableModelOptionPropertyAdapter.fromJson(reader)
                6 -> values = nullableListOfModelOptionPropertyValueAdapter.fromJson(reader)
                7 -> editable = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property checks are needed because every constructor parameter is nullable.
        return ModelOptionProperty(code = code, title = title, type = type,
            mandatory = mandatory, currency = currency, dependencyProperty = dependencyProperty,
            values = values, editable = editable)
    }

    override fun toJson(writer: JsonWriter, value: ModelOptionProperty?) {
        if (value == null) {
            // Null is refused here as in the other adapters; wrap with nullSafe() to write a JSON
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in a fixed order. With Moshi's JsonWriter, whether a name with a
        // null value appears in the output depends on its serializeNulls setting.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableOptionPropertyTypeAdapter.toJson(writer, value.type)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, value.mandatory)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, value.currency)
        writer.name("dependency_property")
        // Encodes the nested property recursively with the same key layout.
        nullableModelOptionPropertyAdapter.toJson(writer, value.dependencyProperty)
        writer.name("values")
        nullableListOfModelOptionPropertyValueAdapter.toJson(writer, value.values)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, value.editable)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(41).append("GeneratedJsonAdapter(")
            .append("ModelOptionProperty").append(')')
            .toString()
}
