/*
 * Maps ModelOption to and from a JSON object with snake_case keys. Some keys differ from the
 * Kotlin names: "no_price" fills noPriceLabel, "group_options" fills groupOptionsDependencies and
 * "group_options_warning" fills groupOptionsDependencyNotice. fromJson reads keys in any order
 * into local variables and constructs the model once the object is closed. toJson writes all
 * fifteen keys back in a fixed order. Only "id" is required; every other field may be absent or
 * null.
 */
package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ModelOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOption>() {
    /**
     * Each name's position here is the index selectName returns, so inserting a key shifts every
     * later branch in fromJson. For example, "enabled" is index 5 and "group_options" is 13.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "sub_title",
        "picto", "start_price_label", "enabled", "no_price", "items", "properties", "is_pack",
        "description", "cross_reference_label", "recommended_label", "group_options",
        "group_options_warning")

    /**
     * Built for the primitive int type, so it reads a JSON number. The id branch still guards
     * against a null result.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "id")

    /**
     * Shared by every string-valued field below, not only title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "title")

    private val nullableFrontOfficeOptionsIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
        moshi.adapter<FrontOfficeOptionsIcon?>(FrontOfficeOptionsIcon::class.java, emptySet(),
            "picto")

    /**
     * Uses the boxed Boolean type so a JSON null decodes to null rather than failing. It is shared
     * by "enabled" and "is_pack".
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "enabled")

    private val nullableListOfModelOptionItemAdapter: JsonAdapter<List<ModelOptionItem>?> =
        moshi.adapter<List<ModelOptionItem>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                ModelOptionItem::class.java
            ), emptySet(), "items")

    private val nullableListOfModelOptionPropertyAdapter: JsonAdapter<List<ModelOptionProperty>?> =
        moshi.adapter<List<ModelOptionProperty>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                ModelOptionProperty::class.java
            ), emptySet(), "properties")

    /**
     * Elements use the boxed Integer class because a java.util.List cannot hold primitive ints.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter<List<Int>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType
            ), emptySet(), "groupOptionsDependencies")

    override fun fromJson(reader: JsonReader): ModelOption {
        reader.beginObject()
        // Every local starts as null, so after the loop null means either absent or explicit JSON
        // null. Only id tells the two apart, by throwing different exceptions.
        var id: Int? = null
        var title: String? = null
        var subTitle: String? = null
        var picto: FrontOfficeOptionsIcon? = null
        var startPriceLabel: String? = null
        var enabled: Boolean? = null
        var noPrice: String? = null
        var items: List<ModelOptionItem>? = null
        var properties: List<ModelOptionProperty>? = null
        var isPack: Boolean? = null
        var description: String? = null
        var crossReferenceLabel: String? = null
        var recommendedLabel: String? = null
        var groupOptionsDependencies: List<Int>? = null
        var groupOptionsDependencyNotice: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "id" fails immediately with unexpectedNull. An absent "id" is
                // reported later, at construction.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> subTitle = nullableStringAdapter.fromJson(reader)
                3 -> picto = nullableFrontOfficeOptionsIconAdapter.fromJson(reader)
                4 -> startPriceLabel = nullableStringAdapter.fromJson(reader)
                5 -> enabled = nullableBooleanAdapter.fromJson(reader)
                6 -> noPrice = nullableStringAdapter.fromJson(reader)
                // Lists that are absent stay null; they are not replaced by empty lists.
                7 -> items = nullableListOfModelOptionItemAdapter.fromJson(reader)
                8 -> properties = nullableListOfModelOptionPropertyAdapter.fromJson(reader)
                9 -> isPack = nullableBooleanAdapter.fromJson(reader)
                10 -> description = nullableStringAdapter.fromJson(reader)
                11 -> crossReferenceLabel = nullableStringAdapter.fromJson(reader)
                12 -> recommendedLabel = nullableStringAdapter.fromJson(reader)
                13 -> groupOptionsDependencies = nullableListOfIntAdapter.fromJson(reader)
                14 -> groupOptionsDependencyNotice = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"A"} with no "id" reaches here with id still null and throws via
        // missingProperty, even though every other field could be built.
        return ModelOption(id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title, subTitle = subTitle, picto = picto, startPriceLabel = startPriceLabel,
            enabled = enabled, noPriceLabel = noPrice, items = items, properties = properties,
            isPack = isPack, description = description, crossReferenceLabel = crossReferenceLabel,
            recommendedLabel = recommendedLabel, groupOptionsDependencies = groupOptionsDependencies,
            groupOptionsDependencyNotice = groupOptionsDependencyNotice)
    }

    override fun toJson(writer: JsonWriter, value: ModelOption?) {
        if (value == null) {
            // Serializing a null ModelOption is refused. Callers must wrap the adapter with
            // nullSafe() to emit a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // id is non-null in the model, so the primitive adapter always has a value to write.
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value.subTitle)
        writer.name("picto")
        nullableFrontOfficeOptionsIconAdapter.toJson(writer, value.picto)
        writer.name("start_price_label")
        nullableStringAdapter.toJson(writer, value.startPriceLabel)
        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)
        // Written under "no_price" so that a round trip through fromJson restores noPriceLabel.
        writer.name("no_price")
        nullableStringAdapter.toJson(writer, value.noPriceLabel)
        writer.name("items")
        nullableListOfModelOptionItemAdapter.toJson(writer, value.items)
        writer.name("properties")
        nullableListOfModelOptionPropertyAdapter.toJson(writer, value.properties)
        writer.name("is_pack")
        nullableBooleanAdapter.toJson(writer, value.isPack)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("cross_reference_label")
        nullableStringAdapter.toJson(writer, value.crossReferenceLabel)
        writer.name("recommended_label")
        nullableStringAdapter.toJson(writer, value.recommendedLabel)
        // The group keys mirror the read mapping, so groupOptionsDependencies and its notice come
        // back under the same JSON names.
        writer.name("group_options")
        nullableListOfIntAdapter.toJson(writer, value.groupOptionsDependencies)
        writer.name("group_options_warning")
        nullableStringAdapter.toJson(writer, value.groupOptionsDependencyNotice)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ModelOption").append(')').toString()
    }
}
