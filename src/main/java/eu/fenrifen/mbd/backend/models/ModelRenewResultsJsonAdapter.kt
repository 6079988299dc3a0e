/*
 * Moshi adapter that reads and writes ModelRenewResults as a JSON object with seven snake_case
 * keys. Three nested adapters, for nullable Int, Boolean and List<String>, are built once per
 * adapter, and the Int one serves all five Int fields. While reading, fromJson tracks in a bit
 * mask whether "done", the only parameter with a default, was present. If it was, the primary
 * constructor is called directly; otherwise the Kotlin defaults constructor is found by
 * reflection, cached and invoked with the mask so done becomes false. toJson writes every key in a
 * fixed order.
 */
package eu.fenrifen.mbd.backend.models

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
class ModelRenewResultsJsonAdapter(moshi: Moshi) : JsonAdapter<eu.fenrifen.mbd.backend.models.ModelRenewResults>() {
    /**
     * The indices 0 to 6 returned by selectName follow this list, so reordering it would send
     * values to the wrong branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count_classified",
            "next_offset", "status_index", "done", "classified_free", "classified_not_free",
            "messages")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "countClassified")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "done")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "messages")

    override fun fromJson(reader: JsonReader): eu.fenrifen.mbd.backend.models.ModelRenewResults {
        // A cleared bit marks a parameter read from the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        var countClassified: Int? = null
        var nextOffset: Int? = null
        var statusIndex: Int? = null
        var done: Boolean? = null
        var classifiedFree: Int? = null
        var classifiedNotFree: Int? = null
        var messages: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> countClassified = this.nullableIntAdapter.fromJson(reader)
                1 -> nextOffset = this.nullableIntAdapter.fromJson(reader)
                2 -> statusIndex = this.nullableIntAdapter.fromJson(reader)
                3 -> {
                    done = this.nullableBooleanAdapter.fromJson(reader)
                    // Bit 3 (0x8) is done, the fourth constructor parameter counting from 0. It is
                    // cleared even when the JSON value is null, so an explicit "done": null stays
                    // null instead of becoming false.
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> classifiedFree = this.nullableIntAdapter.fromJson(reader)
                5 -> classifiedNotFree = this.nullableIntAdapter.fromJson(reader)
                6 -> messages = this.nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff7 is -9, all bits except done's. For example, {"done": true} gives -9 and takes
        // this direct path, while {} leaves -1 and takes the reflective one.
        return if (mask0 == 0xfffffff7.toInt()) {
            eu.fenrifen.mbd.backend.models.ModelRenewResults(
                    countClassified,
                    nextOffset,
                    statusIndex,
                    done,
                    classifiedFree,
                    classifiedNotFree,
                    messages
            )
        } else {
            // The volatile field is read once into a local; if two threads miss the cache
            // together, each looks up and stores an equivalent constructor.
            val constructorLocal = this.constructorRef
            val constructor: Constructor<eu.fenrifen.mbd.backend.models.ModelRenewResults>
            if (constructorLocal == null) {
                // The defaults constructor takes the seven boxed parameters, then an int mask,
                // then a marker object. These types must match exactly, or getDeclaredConstructor
                // throws NoSuchMethodException.
                val localConstructor: Constructor<eu.fenrifen.mbd.backend.models.ModelRenewResults> =
                        eu.fenrifen.mbd.backend.models.ModelRenewResults::class.java!!.getDeclaredConstructor(
                                java.lang.Integer::class.java,
                                java.lang.Integer::class.java,
                                java.lang.Integer::class.java,
                                java.lang.Boolean::class.java,
                                java.lang.Integer::class.java,
                                java.lang.Integer::class.java,
                                List::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                this.constructorRef = localConstructor
                constructor = localConstructor
            } else {
                constructor = constructorLocal
            }
            // Here mask0 is -1 because done was absent, so the constructor supplies false for
            // done; the trailing null fills the marker slot.
            constructor.newInstance(
                    countClassified,
                    nextOffset,
                    statusIndex,
                    done,
                    classifiedFree,
                    classifiedNotFree,
                    messages,
                    mask0,
                    null
            )
        }
    }

    @Suppress("DEPRECATED_JAVA_ANNOTATION")
    @Volatile
    private var constructorRef: Constructor<eu.fenrifen.mbd.backend.models.ModelRenewResults>? =
            null

    override fun toJson(writer: JsonWriter, value_: eu.fenrifen.mbd.backend.models.ModelRenewResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including those with null values, so the output always holds all
        // seven names in this order.
        writer.beginObject()
        writer.name("count_classified")
        this.nullableIntAdapter.toJson(writer, value_.countClassified)
        writer.name("next_offset")
        this.nullableIntAdapter.toJson(writer, value_.nextOffset)
        writer.name("status_index")
        this.nullableIntAdapter.toJson(writer, value_.statusIndex)
        writer.name("done")
        this.nullableBooleanAdapter.toJson(writer, value_.done)
        writer.name("classified_free")
        this.nullableIntAdapter.toJson(writer, value_.classifiedFree)
        writer.name("classified_not_free")
        this.nullableIntAdapter.toJson(writer, value_.classifiedNotFree)
        writer.name("messages")
        this.nullableListOfStringAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelRenewResults)"
    }
}
