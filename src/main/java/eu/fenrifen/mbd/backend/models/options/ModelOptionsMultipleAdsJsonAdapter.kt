/*
 * Converts ModelOptionsMultipleAds to and from JSON with Moshi, mapping snake_case keys such as
 * page_info and remaining_credits_label onto constructor arguments. The key table in options fixes
 * both the index that fromJson switches on and the order in which toJson writes keys. Each value
 * goes through a per-type adapter obtained once from the Moshi instance at construction. Only
 * page_info is required; every other field may be absent or null and then stays null.
 */
package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionsMultipleAdsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionsMultipleAds>() {
    /**
     * Order matters: selectName returns the position in this list, so cases 0 to 5 in fromJson
     * must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "page_info",
        "options_to_disable",
        "options",
        "remaining_credits",
        "remaining_credits_label",
        "xiti"
    )

    private val modelOptionsMultipleAdsPageInfoAdapter: JsonAdapter<ModelOptionsMultipleAdsPageInfo> =
        moshi.adapter(ModelOptionsMultipleAdsPageInfo::class.java, kotlin.collections.emptySet(), "pageInfo")

    /**
     * Reads options_to_disable as a JSON object whose names become Int keys;
     * Int::class.javaObjectType asks for the boxed Integer type, so nulls are allowed.
     */
    private val nullableMapOfIntModelOptionToDisableAdapter: JsonAdapter<Map<Int?, ModelOptionToDisable?>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            Int::class.javaObjectType,
            ModelOptionToDisable::class.java
        ), kotlin.collections.emptySet(), "optionsToDisable"
    )

    private val nullableListOfModelOptionAdapter: JsonAdapter<List<ModelOption?>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ModelOption::class.java
        ), kotlin.collections.emptySet(), "options"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "remainingCredits")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "remainingCreditsLabel")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, kotlin.collections.emptySet(), "xiti")

    override fun fromJson(reader: JsonReader): ModelOptionsMultipleAds {
        reader.beginObject()
        var pageInfo: ModelOptionsMultipleAdsPageInfo? = null
        var optionsToDisable: Map<Int?, ModelOptionToDisable?>? = null
        var options: List<ModelOption?>? = null
        var remainingCredits: Int? = null
        var remainingCreditsLabel: String? = null
        var xiti: ModelXiti? = null
        // Keys may come in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            // -1 means the name is not in the table and has not been consumed, so both the name
            // and its value are skipped to keep the reader aligned.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A page_info given as JSON null fails here with an unexpected-null error, whereas
                // an absent page_info fails only after the loop, as a missing property.
                0 -> pageInfo =
                    modelOptionsMultipleAdsPageInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "pageInfo",
                            "page_info",
                            reader
                        )
                1 -> optionsToDisable =
                    nullableMapOfIntModelOptionToDisableAdapter.fromJson(reader)
                2 -> options = nullableListOfModelOptionAdapter.fromJson(reader)
                3 -> remainingCredits = nullableIntAdapter.fromJson(reader)
                4 -> remainingCreditsLabel = nullableStringAdapter.fromJson(reader)
                5 -> xiti = nullableModelXitiAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelOptionsMultipleAds(
            pageInfo ?: throw Util.missingProperty("pageInfo", "page_info", reader),
            optionsToDisable,
            options,
            remainingCredits,
            remainingCreditsLabel,
            xiti
        )
    }

    /**
     * Writes all six keys in table order; nulls go through the nullable adapters, so whether they
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ModelOptionsMultipleAds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page_info")
        modelOptionsMultipleAdsPageInfoAdapter.toJson(writer, value_.pageInfo)
        writer.name("options_to_disable")
        nullableMapOfIntModelOptionToDisableAdapter.toJson(writer, value_.optionsToDisable)
        writer.name("options")
        nullableListOfModelOptionAdapter.toJson(writer, value_.options)
        writer.name("remaining_credits")
        nullableIntAdapter.toJson(writer, value_.remainingCredits)
        writer.name("remaining_credits_label")
        nullableStringAdapter.toJson(writer, value_.remainingCreditsLabel)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 45 is the exact final length: 21 characters of prefix, 23 of type name and one
        // parenthesis.
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ModelOptionsMultipleAds")
        sb.append(')')
        return sb.toString()
    }
}
