/*
 * Converts ModelMessagesResults to and from JSON with Moshi, using one child adapter per property
 * type. fromJson matches each key against the options table, skips unknown keys and collects
 * values into nullable locals; explicit nulls in non-nullable properties and absent required keys
 * both raise errors. A bit mask records whether the two default-valued properties, sorts and
 * stickyMultiSelect, were present. It chooses between the primary constructor and the Kotlin
 * defaults constructor, which is found by reflection and cached. toJson writes every property back
 * under its JSON key.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import java.lang.reflect.Constructor

class ModelMessagesResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessagesResults>() {
    /**
     * Positions here are the indexes selectName returns, so the when branches in fromJson depend
     * on this order; stickyMultiSelect has no JSON rename and is matched by its Kotlin name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset",
            "limit",
            "current_status",
            "classified_responses",
            "nb_results",
            "nb_main_unread",
            "xiti",
            "sorts",
            "filters",
            "pub",
            "stickyMultiSelect")
    /**
     * One Int adapter serves offset, limit and nb_results, and the String adapter below serves
     * both current_status and nb_main_unread; the trailing name labels the lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "offset")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "current_status")
    private val listOfModelMessageAdapter: JsonAdapter<List<ModelMessage>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelMessage::class.java), emptySet(), "messages")
    /**
     * Xiti and pub are the only nullable properties, so their adapters may return null without
     * raising an error.
     */
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")
    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(), "sorts")
    private val listOfModelMessagesFilterAdapter: JsonAdapter<List<ModelMessagesFilter>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelMessagesFilter::class.java), emptySet(), "filters")
    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> = moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "stickyMultiSelect")

    /**
     * Holds the defaults constructor after its first reflective lookup so later parses skip
     * getDeclaredConstructor; volatile makes the stored reference visible to other threads.
     */
    @Volatile private var constructorRef: Constructor<ModelMessagesResults>? = null

    override fun fromJson(reader: JsonReader): ModelMessagesResults {
        var offset: Int? = null
        var limit: Int? = null
        var currentStatus: String? = null
        var messages: List<ModelMessage>? = null
        var nbResults: Int? = null
        var nbMainUnread: String? = null
        var xiti: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var filters: List<ModelMessagesFilter>? = null
        var adParams: ModelAdParams? = null
        var stickyMultiSelect : List<String>? = null

        reader.beginObject()
        // Starts with every bit set; bit 7 (sorts) and bit 10 (stickyMultiSelect) are cleared when
        // those keys are read, matching their parameter positions in the constructor.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together so the reader stays
                    // aligned on the next property.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-nullable property fails here with
                // unexpectedNull, which is separate from the missingProperty error for an absent
                // key thrown after the loop.
                0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                        "offset", reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
                        "limit", reader)
                2 -> currentStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "current_status", "current_status", reader)
                3 -> messages = listOfModelMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "messages", "classified_responses", reader)
                4 -> nbResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbResults",
                        "nb_results", reader)
                5 -> nbMainUnread = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nbMainUnread", "nb_main_unread", reader)
                // A null or absent xiti leaves the local null, which the constructor accepts.
                6 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                7 -> { sorts = listOfModelSortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorts", "sorts", reader)
                       // 0x80.inv() clears only bit 7, marking that sorts came from JSON and must
                       // not be replaced by its default.
                       mask = mask and (0x80.inv())
                }
                // filters has no default and touches no mask bit, so an absent key fails below
                // with missingProperty.
                8 -> filters = listOfModelMessagesFilterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filters", "filters", reader)
                9 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                10 -> { stickyMultiSelect = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stickyMultiSelect", "stickyMultiSelect", reader)
                        // 0x400.inv() clears bit 10 for stickyMultiSelect.
                        mask = mask and (0x400.inv())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFB7F is -1 with bits 7 and 10 cleared (0x480 inverted). Example: JSON containing
        // sorts but not stickyMultiSelect leaves mask 0xFFFFFF7F, which fails this test and takes
        // the reflective path.
        if (mask == 0xFFFFFB7F.toInt()) {
            // Both default-valued arguments were read, so the primary constructor is used.
            return ModelMessagesResults(
                    offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
                    limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
                    current_status = currentStatus ?:
                    throw Util.missingProperty("current_status", "current_status", reader),
                    messages = messages ?:
                    throw Util.missingProperty("messages", "classified_responses", reader),
                    nbResults = nbResults ?:
                    throw Util.missingProperty("nbResults", "nb_results", reader),
                    nbMainUnread = nbMainUnread ?:
                    throw Util.missingProperty("nbMainUnread", "nb_main_unread", reader),
                    xitiParams = xiti,
                    sorts = sorts as List<ModelSort>,
                    filters = filters ?: throw Util.missingProperty ("filters", "filters", reader),
                    adParams = adParams,
                    stickyMultiSelect = stickyMultiSelect as List<String>
            )
        } else {
            // The lookup lists the eleven declared parameter types, followed by the Int mask and
            // the marker parameter that Kotlin adds to constructors with default arguments.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?:
            ModelMessagesResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, String::class.java, ModelXiti::class.java, List::class.java, List::class.java,
                    ModelAdParams::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {this.constructorRef = it}
            // Passing mask lets the constructor substitute emptyList() for each default-valued
            // parameter whose bit is still set, so a missing sorts or stickyMultiSelect gets an
            // empty list and the null local passed for it is not used.
            return constructor.newInstance(
                    offset ?: throw Util.missingProperty("offset", "offset", reader),
                    limit ?: throw Util.missingProperty("limit", "limit", reader),
                    currentStatus ?: throw Util.missingProperty("current_status", "current_status",
                            reader),
                    messages ?: throw Util.missingProperty("messages", "classified_responses",
                            reader),
                    nbResults ?: throw Util.missingProperty("nbResults", "nb_results", reader),
                    nbMainUnread ?: throw Util.missingProperty("nbMainUnread", "nb_main_unread",
                            reader),
                    xiti,
                    sorts,
                    filters ?:throw Util.missingProperty("filters", "filters", reader),
                    adParams,
                    stickyMultiSelect,
                    mask,
                    /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * A null value is rejected outright; callers writing nullable values need the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, results: ModelMessagesResults?) {
        if (results == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties are written in the same order as the options table, and xiti and pub are
        // passed to their adapters even when null; stickyMultiSelect goes out under its Kotlin
        // name, so fromJson can read this output back.
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, results.offset)
        writer.name("limit")
        intAdapter.toJson(writer, results.limit)
        writer.name("current_status")
        stringAdapter.toJson(writer, results.current_status)
        writer.name("classified_responses")
        listOfModelMessageAdapter.toJson(writer, results.messages)
        writer.name("nb_results")
        intAdapter.toJson(writer, results.nbResults)
        writer.name("nb_main_unread")
        stringAdapter.toJson(writer, results.nbMainUnread)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, results.xitiParams)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, results.sorts)
        writer.name("filters")
        listOfModelMessagesFilterAdapter.toJson(writer, results.filters)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, results.adParams)
        writer.name("stickyMultiSelect")
        listOfStringAdapter.toJson(writer, results.stickyMultiSelect)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact length of the built string: 21 for the prefix, 20 for the class name and
        // 1 for the parenthesis.
        return StringBuilder(42).apply {
            append("GeneratedJsonAdapter(").append("ModelMessagesResults").append(')')
        }.toString()
    }
}
