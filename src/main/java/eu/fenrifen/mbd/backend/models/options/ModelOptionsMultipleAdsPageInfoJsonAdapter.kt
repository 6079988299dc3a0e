/*
 * Converts ModelOptionsMultipleAdsPageInfo to and from JSON, mapping the keys title, description1
 * to description3, button_label and confirm_message onto its six properties. fromJson buffers each
 * value in a local and builds the object only after the closing brace is read. toJson writes the
 * keys back in the same table order. Five fields are required, while description2 may be absent or
 * null.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionsMultipleAdsPageInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelOptionsMultipleAdsPageInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "description1",
        "description2",
        "description3",
        "button_label",
        "confirm_message"
    )

    /**
     * Shared by the five required fields; it yields null on JSON null, which the callers turn into
     * an error, so it is never used for deactivationTitle.
     */
    private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, kotlin.collections.emptySet(), "title")

    /**
     * Used only for description2, the one key whose null is kept as a value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, kotlin.collections.emptySet(), "deactivationTitle")

    override fun fromJson(reader: JsonReader): ModelOptionsMultipleAdsPageInfo {
        reader.beginObject()
        var title: String? = null
        var pageTitle: String? = null
        var deactivationTitle: String? = null
        var activationTitle: String? = null
        var buttonText: String? = null
        var confirmationMessage: String? = null
        // Unknown keys are skipped, and a key repeated in the object keeps its last value.
        while (reader.hasNext()) {
            // -1 leaves the unmatched name unread, so skipName must run before skipValue.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required key fails at once with an unexpected-null error
                // naming both the property and the JSON key, for example "title": null.
                0 -> title =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                1 -> pageTitle =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "pageTitle",
                            "description1",
                            reader
                        )
                // A null or absent description2 leaves deactivationTitle null without error.
                2 -> deactivationTitle = nullableStringAdapter.fromJson(reader)
                3 -> activationTitle =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "activationTitle",
                            "description3",
                            reader
                        )
                4 -> buttonText =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "buttonText",
                            "button_label",
                            reader
                        )
                5 -> confirmationMessage =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "confirmationMessage",
                            "confirm_message",
                            reader
                        )
            }
        }
        reader.endObject()
        // Required keys missing from the object fail here instead; for example, an object holding
        // only title and description1 fails on activationTitle, the first missing argument
        // checked.
        return ModelOptionsMultipleAdsPageInfo(
            title ?: throw Util.missingProperty("title", "title", reader),
            pageTitle ?: throw Util.missingProperty(
                "pageTitle",
                "description1",
                reader
            ),
            deactivationTitle,
            activationTitle ?: throw Util.missingProperty(
                "activationTitle",
                "description3",
                reader
            ),
            buttonText ?: throw Util.missingProperty("buttonText", "button_label", reader),
            confirmationMessage ?: throw Util.missingProperty("confirmationMessage", "confirm_message", reader)
        )
    }

    /**
     * A null value_ is rejected here; wrapping the adapter with nullSafe() makes null come out as
     * JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: ModelOptionsMultipleAdsPageInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description1")
        stringAdapter.toJson(writer, value_.pageTitle)
        writer.name("description2")
        nullableStringAdapter.toJson(writer, value_.deactivationTitle)
        writer.name("description3")
        stringAdapter.toJson(writer, value_.activationTitle)
        writer.name("button_label")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.name("confirm_message")
        stringAdapter.toJson(writer, value_.confirmationMessage)
        writer.endObject()
    }

    override fun toString(): String {
        // 53 is the exact final length: 21 for the prefix, 31 for the type name and 1 for the
        // parenthesis.
        val sb = StringBuilder(53)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ModelOptionsMultipleAdsPageInfo")
        sb.append(')')
        return sb.toString()
    }
}
