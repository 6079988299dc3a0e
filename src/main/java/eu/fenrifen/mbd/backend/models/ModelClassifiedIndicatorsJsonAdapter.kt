/*
 * Converts ModelClassifiedIndicators to and from JSON with Moshi, matching the names viewCount,
 * clickPhoneCount and messageCount. fromJson records in a bit mask which names actually appeared.
 * When all three appeared it calls the plain constructor. Otherwise it calls Kotlin's
 * default-argument constructor through reflection, so absent counts become 0 while explicit JSON
 * nulls stay null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ModelClassifiedIndicatorsJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelClassifiedIndicators>() {
    @Volatile
    private var constructorRef: Constructor<ModelClassifiedIndicators>? = null

    /**
     * Option indices 0, 1 and 2 correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewCount", "clickPhoneCount",
            "messageCount")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "viewCount")

    override fun fromJson(reader: JsonReader): ModelClassifiedIndicators {
        var viewCount: Int? = null
        var clickPhoneCount: Int? = null
        var messageCount: Int? = null
        // A bit stays set while its property has not been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    viewCount = nullableIntAdapter.fromJson(reader)
                    // Clearing a bit marks the property as present even if its JSON value was
                    // null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    clickPhoneCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    messageCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its lowest three bits cleared, so this branch runs only when all three
        // names appeared. If only viewCount appeared, mask0 is -2 and control falls through to the
        // defaults path.
        if (mask0 == -8) {
            return ModelClassifiedIndicators(
                    viewCount = viewCount,
                    clickPhoneCount = clickPhoneCount,
                    messageCount = messageCount
            )
        }
        // Properties missing from the JSON take the constructor's default values.
        val localConstructor: Constructor<ModelClassifiedIndicators> = this.constructorRef
                ?: ModelClassifiedIndicators::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // In the mask passed to the constructor, a set bit tells it to substitute the default for
        // that parameter. The trailing null fills the marker parameter.
        return localConstructor.newInstance(viewCount, clickPhoneCount, messageCount, mask0, null)
    }

    /**
     * Always writes all three names, including counts that are null.
     */
    override fun toJson(writer: JsonWriter, modelClassifiedIndicators: ModelClassifiedIndicators?) {
        if (modelClassifiedIndicators == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe" + "()" +
                    " to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewCount")
        nullableIntAdapter.toJson(writer, modelClassifiedIndicators.viewCount)

        writer.name("clickPhoneCount")
        nullableIntAdapter.toJson(writer, modelClassifiedIndicators.clickPhoneCount)

        writer.name("messageCount")
        nullableIntAdapter.toJson(writer, modelClassifiedIndicators.messageCount)

        writer.endObject()
    }

    /**
     * The capacity passed to buildString only presizes the builder.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedIndicators").append(')')
    }
}
