/*
 * Converts ModelAccountResults to and from JSON with Moshi, mapping snake_case keys such as
 * label_count and xiti onto differently named properties. fromJson reads the object once, sends
 * each known key to a child adapter built in the constructor, and records in a bit mask which
 * defaulted parameters it saw. If all four were read, it calls the primary constructor directly.
 * Otherwise it looks up Kotlin's synthetic defaults constructor once by reflection and caches it.
 * toJson writes every property under its JSON key in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.account

import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelAccountResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAccountResults>() {
    @Volatile
    private var constructorRef: Constructor<ModelAccountResults>? = null

    /**
     * The key order here fixes the indexes returned by selectName, so the when branches in
     * fromJson must match it position for position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "offset", "limit", "current_type", "active_tool_bar", "classifieds", "nb_results",
        "label_count", "sorts", "sticky_multi_select", "xiti")

    /**
     * Shared by offset, limit and nb_results; a JSON null through it yields null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "offset")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currentType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "activeToolbar")

    private val listOfModelMyClassifiedAdapter: JsonAdapter<List<ModelMyClassified>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelMyClassified::class.java), emptySet(), "classifieds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nbResultsLabel")

    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(), "sorts")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "stickyMultiSelect")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    override fun fromJson(reader: JsonReader): ModelAccountResults {
        reader.beginObject()
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask0 = -1
        var offset: Int? = null
        var limit: Int? = null
        var currentType: String? = null
        // These are placeholders only: when the key is absent its mask bit stays set and the
        // defaults constructor substitutes the declared default, so false and 0 never reach the
        // object.
        var activeToolbar: Boolean = false
        var classifieds: List<ModelMyClassified>? = null
        var nbResults: Int = 0
        var nbResultsLabel: String? = null
        var sorts: List<ModelSort>? = null
        var stickyMultiSelect: List<String>? = null
        var xitiParams: ModelXiti? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the name, so the name must be
                    // skipped before its value; unknown keys are ignored, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // This key is required: a JSON null throws here at once, and an absent key is
                // caught after the loop by missingProperty.
                0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
                    reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
                    reader)
                2 -> currentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentType",
                    "current_type", reader)
                3 -> {
                    activeToolbar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeToolbar",
                        "active_tool_bar", reader)
                    // Clears bit 3, matching activeToolbar's parameter index, so the defaults
                    // constructor keeps the read value.
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    classifieds = listOfModelMyClassifiedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifieds",
                        "classifieds", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    nbResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbResults",
                        "nb_results", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                // Has no mask bit: a null or missing label_count simply stays null.
                6 -> nbResultsLabel = nullableStringAdapter.fromJson(reader)
                7 -> {
                    sorts = listOfModelSortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorts",
                        "sorts", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> stickyMultiSelect = nullableListOfStringAdapter.fromJson(reader)
                9 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // All parameters with default values were present, so the primary constructor can be used
        if (mask0 == -185) {
            // The casts hold because the bits for classifieds and sorts are cleared only after a
            // non-null read.
            return ModelAccountResults(offset ?: throw Util.missingProperty("offset", "offset", reader), limit ?: throw Util.missingProperty("limit", "limit", reader), currentType
                ?: throw Util.missingProperty("currentType", "current_type", reader), activeToolbar,
                classifieds as List<ModelMyClassified>, nbResults, nbResultsLabel,
                sorts as List<ModelSort>, stickyMultiSelect, xitiParams)
        }
        // The extra Int parameter receives mask0 to tell the synthetic constructor which
        // parameters to default; the trailing marker parameter is passed null and only makes the
        // signature distinct.
        val localConstructor: Constructor<ModelAccountResults> = this.constructorRef
            ?: ModelAccountResults::class.java.getDeclaredConstructor(Integer.TYPE, Integer.TYPE, String::class.java,
                java.lang.Boolean.TYPE, List::class.java, Integer.TYPE, String::class.java, List::class.java,
                List::class.java, ModelXiti::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Required keys still pass through missingProperty, so a missing offset, limit or
        // current_type fails on both paths.
        return localConstructor.newInstance(offset ?: throw Util.missingProperty("offset", "offset", reader), limit ?: throw Util.missingProperty("limit", "limit", reader), currentType
            ?: throw Util.missingProperty("currentType", "current_type", reader), activeToolbar, classifieds,
            nbResults, nbResultsLabel, sorts, stickyMultiSelect, xitiParams, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ModelAccountResults?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all ten keys in the same order as options, reusing the child adapters that
        // fromJson uses.
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value.limit)
        writer.name("current_type")
        stringAdapter.toJson(writer, value.currentType)
        writer.name("active_tool_bar")
        booleanAdapter.toJson(writer, value.activeToolbar)
        writer.name("classifieds")
        listOfModelMyClassifiedAdapter.toJson(writer, value.classifieds)
        writer.name("nb_results")
        intAdapter.toJson(writer, value.nbResults)
        writer.name("label_count")
        nullableStringAdapter.toJson(writer, value.nbResultsLabel)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value.sorts)
        writer.name("sticky_multi_select")
        nullableListOfStringAdapter.toJson(writer, value.stickyMultiSelect)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelAccountResults)"
    }
}
