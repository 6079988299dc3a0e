/*
 * Converts a JSON object to a ModelDealersResults and back using Moshi. The constructor builds one
 * child adapter per value type. fromJson matches keys to indexes in the options table, keeps the
 * values in locals and then builds the result. toJson writes the same eight keys in table order. A
 * bit mask records whether the defaulted "sorts" key appeared, and that decides between the plain
 * constructor and a cached reflective defaults constructor.
 */
package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.ModelAdParams
import java.lang.reflect.Constructor

/**
 * ModelDealersResults JsonAdapter generated from moshi-kotlin-codegen.
 */
@Suppress(
    "DEPRECATION",
    "UNUSED_ANONYMOUS_PARAMETER",
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "IMPLICIT_NULLABLE_NOTHING_TYPE",
    "NON_FINAL_MEMBER_IN_FINAL_CLASS",
    "REDUNDANT_PROJECTION"
)
internal class ModelDealersResultsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelDealersResults>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 7 in fromJson
     * depend on this order; reordering keys without renumbering branches would store values in the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset",
            "limit", "dealers", "nb_results", "nb_results_label", "xiti", "sorts", "pub")

    /**
     * The same instance also reads and writes limit and nb_results.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "offset")

    private val listOfModelDealerAdapter: JsonAdapter<List<ModelDealer>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelDealer::class.java),
            emptySet(), "dealers")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "nbResultsLabel")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
            moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java),
            emptySet(), "sorts")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
            moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    @Volatile
    private var constructorRef: Constructor<ModelDealersResults>? = null

    override fun fromJson(reader: JsonReader): ModelDealersResults {
        // Locals start as null so an absent key can be told apart; required values are checked
        // only after the whole object is read, so a missing key fails with missingProperty while a
        // null read value fails earlier with unexpectedNull.
        var offset: Int? = null
        var limit: Int? = null
        var dealers: List<ModelDealer>? = null
        var nbResults: Int? = null
        var nbResultsLabel: String? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var adParams: ModelAdParams? = null
        // Bit 6 stays set while "sorts" (which has a default value) has not been read
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options gives -1; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                        "offset", reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
                        "limit", reader)
                2 -> dealers = listOfModelDealerAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dealers", "dealers", reader)
                3 -> nbResults = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("nbResults", "nb_results", reader)
                // nb_results_label, xiti and pub accept null, and a missing key leaves them null.
                4 -> nbResultsLabel = nullableStringAdapter.fromJson(reader)
                5 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                6 -> {
                    sorts = listOfModelSortAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("sorts", "sorts", reader)
                    // Clears bit 6 by ANDing with ~(1 shl 6), which is 0xffffffbf or -65, so the
                    // mask reads -65 once sorts has been read.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipping only the name would leave the value to be
                    // read as the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"offset":0,"limit":20,"dealers":[],"nb_results":5} has no sorts, so mask0
        // stays -1, and the reflective branch lets the constructor supply the default for sorts.
        if (mask0 == 0xffffffbf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ModelDealersResults(
                offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
                limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
                dealers = dealers ?: throw Util.missingProperty("dealers", "dealers", reader),
                nbResults = nbResults ?: throw Util.missingProperty("nbResults", "nb_results",
                        reader),
                nbResultsLabel = nbResultsLabel,
                xitiParams = xitiParams,
                sorts = sorts as List<ModelSort>,
                adParams = adParams
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ModelDealersResults> = this.constructorRef
                    ?: ModelDealersResults::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        ModelXiti::class.java,
                        List::class.java,
                        ModelAdParams::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Arguments follow the order given to getDeclaredConstructor: the eight properties,
            // then mask0, whose set bit 6 makes the defaults constructor ignore the null sorts,
            // then a null marker.
            return localConstructor.newInstance(
                offset ?: throw Util.missingProperty("offset", "offset", reader),
                limit ?: throw Util.missingProperty("limit", "limit", reader),
                dealers ?: throw Util.missingProperty("dealers", "dealers", reader),
                nbResults ?: throw Util.missingProperty("nbResults", "nb_results", reader),
                nbResultsLabel,
                xitiParams,
                sorts,
                adParams,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes each property under its JSON key in options order, through the same child adapters
     * that fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value: ModelDealersResults?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value.limit)
        writer.name("dealers")
        listOfModelDealerAdapter.toJson(writer, value.dealers)
        writer.name("nb_results")
        intAdapter.toJson(writer, value.nbResults)
        writer.name("nb_results_label")
        nullableStringAdapter.toJson(writer, value.nbResultsLabel)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value.sorts)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value.adParams)
        writer.endObject()
    }

    /**
     * 41 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 19 for the class
     * name and 1 for ")".
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ModelDealersResults").append(')') }
}
