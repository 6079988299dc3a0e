/*
 * Reads and writes a sign-up form object. Its "fields" array is required and its "xiti" object is
 * optional. Converting the elements and the xiti object is left to adapters taken from the Moshi
 * instance once, at construction. This class only walks the outer object, records which keys were
 * seen and checks that required ones are present after the object ends.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

class SignUpFormApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpFormApiDTO>() {
    /**
     * Position fixes what selectName returns: 0 for "fields", 1 for "xiti" and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fields", "xiti")

    private val listOfSignUpFormFieldsApiDTOAdapter:
            JsonAdapter<List<SignUpFormFieldsApiDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, SignUpFormFieldsApiDTO::class.java
            ),
            emptySet(), "fields"
        )

    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
        moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

    override fun fromJson(reader: JsonReader): SignUpFormApiDTO {
        @Suppress("NAME_SHADOWING") var reader = reader
        var fields: List<SignUpFormFieldsApiDTO>? = null
        var xiti: XitiApiDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here at once, while an absent key fails only after
                // endObject. A repeated key overwrites the earlier value.
                0 -> fields = listOfSignUpFormFieldsApiDTOAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "fields", "fields", reader
                    )
                1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"xiti":{}} throws missingProperty for fields, while {"fields":[]} gives an
        // empty list and a null xiti.
        return SignUpFormApiDTO(
            fields = fields ?: throw Util.missingProperty("fields", "fields", reader),
            xiti = xiti
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpFormApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fields")
        listOfSignUpFormFieldsApiDTOAdapter.toJson(writer, value.fields)
        writer.name("xiti")
        // Both keys are always written. A null xiti is emitted or dropped according to the
        // writer's serializeNulls setting.
        nullableXitiApiDTOAdapter.toJson(writer, value.xiti)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SignUpFormApiDTO").append(')')
    }
}
