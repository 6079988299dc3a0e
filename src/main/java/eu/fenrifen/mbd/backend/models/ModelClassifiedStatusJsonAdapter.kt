/*
 * Converts ModelClassifiedStatus to and from JSON, using Moshi's adapters for the two enum types
 * and for String. fromJson collects the three fields in any order and skips unknown names. It
 * rejects an explicit JSON null for any field and, after the object closes, also rejects any field
 * that never appeared. toJson always writes all three fields.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeStatusIcon

class ModelClassifiedStatusJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelClassifiedStatus>() {
    /**
     * Option indices 0, 1 and 2 select the icon, label and color branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "label", "color")
    private val frontOfficeStatusIconAdapter:
        JsonAdapter<FrontOfficeStatusIcon> =
            moshi.adapter(FrontOfficeStatusIcon::class.java, emptySet(), "icon")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val frontOfficeColorAdapter:
        JsonAdapter<FrontOfficeColor> = moshi.adapter(FrontOfficeColor::class.java, emptySet(),
            "color")

    override fun fromJson(reader: JsonReader): ModelClassifiedStatus {
        var icon: FrontOfficeStatusIcon? = null
        var label: String? = null
        var color: FrontOfficeColor? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once through Util.unexpectedNull. If a name repeats,
                // the last value wins.
                0 -> icon = frontOfficeStatusIconAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("icon", "icon", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                    "label", reader)
                2 -> color = frontOfficeColorAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("color", "color", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required, so an absent name raises Util.missingProperty, which reports
        // both the property name and the JSON name.
        return ModelClassifiedStatus(
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            color = color ?: throw Util.missingProperty("color", "color", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        modelClassifiedStatus: ModelClassifiedStatus?) {
        // The adapter refuses a null value, and callers that must write null should use
        // nullSafe().
        if (modelClassifiedStatus == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        frontOfficeStatusIconAdapter.toJson(writer, modelClassifiedStatus.icon)
        writer.name("label")
        stringAdapter.toJson(writer, modelClassifiedStatus.label)
        writer.name("color")
        frontOfficeColorAdapter.toJson(writer, modelClassifiedStatus.color)
        writer.endObject()
    }

    /**
     * The capacity passed to buildString only presizes the builder.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedStatus").append(')')
    }
}
