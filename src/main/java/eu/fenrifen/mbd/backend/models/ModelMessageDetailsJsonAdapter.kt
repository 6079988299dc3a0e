/*
 * Converts ModelMessageDetails to and from a flat JSON object of seventeen keys. Five adapters
 * obtained from Moshi at construction do the work, and several keys of the same type share one
 * adapter. fromJson matches each name against the options table and stores the value in a local
 * nullable variable. After the object closes, it checks the five required keys in a fixed order
 * and builds the model. toJson writes the same seventeen keys in the same order as the table.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelMessageDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMessageDetails>() {
    /**
     * Each name's position is the index selectName returns and must equal its branch number, 0 for
     * id through 16 for email. Inserting a name in the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "comment",
        "sender_company", "sender_name", "sender_address", "sender_phone", "sender_phone2",
        "domain", "to_translate", "from_language", "to_language", "translation_type",
        "profession", "files", "classified_title", "creation_date", "email")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "messageId")

    /**
     * One instance serves the required comment, sender_name and domain keys.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * This one adapter reads and writes all eleven optional string keys, from sender_company
     * through email.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "senderCompany")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "toTranslate")

    /**
     * Reads a JSON array into a list of ModelFile. An empty array gives an empty list, while a
     * missing key leaves files null.
     */
    private val nullableListOfModelFileAdapter: JsonAdapter<List<ModelFile>?> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, ModelFile::class.java),
            emptySet(), "files")

    override fun fromJson(reader: JsonReader): ModelMessageDetails {
        reader.beginObject()
        // Every value starts as null. After the loop, null means a required key was absent, or
        // that an optional key was absent or explicitly null.
        var messageId: Int? = null
        var message: String? = null
        var senderCompany: String? = null
        var senderName: String? = null
        var senderAddress: String? = null
        var senderPhone: String? = null
        var senderPhone2: String? = null
        var domain: String? = null
        var toTranslate: Boolean? = null
        var fromLanguage: String? = null
        var toLanguage: String? = null
        var translationType: String? = null
        var profession: String? = null
        var files: List<ModelFile>? = null
        var classifiedTitle: String? = null
        var creationDate: String? = null
        var email: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names give -1. Skipping both the name and the value, even a nested
                    // object or array, keeps the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    messageId = intAdapter.fromJson(reader)
                    // A JSON null for a required key fails here. The error names both the property
                    // and the JSON key, for example messageId and id for "id":null.
                    if (messageId == null) {
                        throw Util.unexpectedNull("messageId", "id", reader)
                    }
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "comment", reader)
                    }
                }
                2 -> senderCompany = nullableStringAdapter.fromJson(reader)
                3 -> {
                    senderName = stringAdapter.fromJson(reader)
                    if (senderName == null) {
                        throw Util.unexpectedNull("senderName",
                            "sender_name", reader)
                    }
                }
                4 -> senderAddress = nullableStringAdapter.fromJson(reader)
                5 -> senderPhone = nullableStringAdapter.fromJson(reader)
                6 -> senderPhone2 = nullableStringAdapter.fromJson(reader)
                7 -> {
                    domain = stringAdapter.fromJson(reader)
                    if (domain == null) {
                        throw Util.unexpectedNull("domain", "domain", reader)
                    }
                }

                8 -> {
                    toTranslate = booleanAdapter.fromJson(reader)
                    if (toTranslate == null) {
                        throw Util.unexpectedNull("toTranslate",
                            "to_translate", reader)
                    }
                }
                9 -> fromLanguage = nullableStringAdapter.fromJson(reader)
                10 -> toLanguage = nullableStringAdapter.fromJson(reader)
                11 -> translationType = nullableStringAdapter.fromJson(reader)
                12 -> profession = nullableStringAdapter.fromJson(reader)
                // Each optional branch assigns whatever the adapter returns. A repeated key
                // overwrites the earlier value.
                13 -> files = nullableListOfModelFileAdapter.fromJson(reader)
                14 -> classifiedTitle = nullableStringAdapter.fromJson(reader)
                15 -> creationDate = nullableStringAdapter.fromJson(reader)
                16 -> email = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys are checked only after endObject, in the order id, comment, sender_name,
        // domain, to_translate, so the first one missing is the one reported. For example,
        // {"id":7,"comment":"hi","sender_name":"A","domain":"d","to_translate":false} is the
        // smallest accepted input, and all eleven optional properties come out null.
        if (messageId == null) {
            throw Util.missingProperty("messageId", "id", reader)
        }
        if (message == null) {
            throw Util.missingProperty("message", "comment", reader)
        }
        if (senderName == null) {
            throw Util.missingProperty("senderName", "sender_name",
                reader)
        }
        if (domain == null) {
            throw Util.missingProperty("domain", "domain", reader)
        }
        if (toTranslate == null) {
            throw Util.missingProperty("toTranslate", "to_translate",
                reader)
        }
        // The !! assertions cannot fail, because each required value was checked just above.
        return ModelMessageDetails(
            messageId = messageId!!,
            message = message!!,
            senderCompany = senderCompany,
            senderName = senderName!!,
            senderAddress = senderAddress,
            senderPhone = senderPhone,
            senderPhone2 = senderPhone2,
            domain = domain!!,
            toTranslate = toTranslate!!,
            fromLanguage = fromLanguage,
            toLanguage = toLanguage,
            translationType = translationType,
            profession = profession,
            files = files,
            classifiedTitle = classifiedTitle,
            creationDate = creationDate,
            email = email,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        details: ModelMessageDetails?
    ) {
        // A null model throws instead of becoming JSON null; wrap with nullSafe() to allow it.
        if (details == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named, even when its value is null. Whether a null property then appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, details?.messageId)

        writer.name("comment")
        stringAdapter.toJson(writer, details?.message)

        writer.name("sender_company")
        nullableStringAdapter.toJson(writer, details?.senderCompany)

        writer.name("sender_name")
        stringAdapter.toJson(writer, details?.senderName)

        writer.name("sender_address")
        nullableStringAdapter.toJson(writer, details?.senderAddress)

        writer.name("sender_phone")
        nullableStringAdapter.toJson(writer, details?.senderPhone)

        writer.name("sender_phone2")
        nullableStringAdapter.toJson(writer, details?.senderPhone2)

        writer.name("domain")
        stringAdapter.toJson(writer, details?.domain)

        writer.name("to_translate")
        booleanAdapter.toJson(writer, details?.toTranslate)

        writer.name("from_language")
        nullableStringAdapter.toJson(writer, details?.fromLanguage)

        writer.name("to_language")
        nullableStringAdapter.toJson(writer, details?.toLanguage)

        writer.name("translation_type")
        nullableStringAdapter.toJson(writer, details?.translationType)

        writer.name("profession")
        nullableStringAdapter.toJson(writer, details?.profession)

        writer.name("files")
        nullableListOfModelFileAdapter.toJson(writer, details?.files)

        writer.name("classified_title")
        nullableStringAdapter.toJson(writer, details?.classifiedTitle)

        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, details?.creationDate)

        writer.name("email")
        nullableStringAdapter.toJson(writer, details?.email)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelMessageDetails)"
    }
}
