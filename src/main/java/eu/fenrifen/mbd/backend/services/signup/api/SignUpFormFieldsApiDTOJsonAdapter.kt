/*
 * Reads and writes one sign-up form field object. Its code, type, title and mandatory keys are
 * required, and its values and dependency_fields lists are optional. Each key is decoded by an
 * adapter obtained from Moshi at construction. fromJson buffers every key into a nullable local
 * and builds the DTO only after endObject, so presence is checked once the whole object is known.
 * Because dependency_fields holds more field objects, reading and writing recurse through the list
 * adapter to any depth of nesting.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.parameters.PropertyType

class SignUpFormFieldsApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpFormFieldsApiDTO>() {
    /**
     * Order matters: selectName returns the index of the matched key, and fromJson's when branches
     * 0 to 5 rely on this sequence.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "type",
            "title",
            "mandatory",
            "values",
            "dependency_fields",
        )

    /**
     * Shared by code and title. A JSON null yields null, which fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )

    private val propertyTypeAdapter: JsonAdapter<PropertyType> =
        moshi.adapter(
            PropertyType::class.java,
            emptySet(),
            "type",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "mandatory",
        )

    private val nullableListOfSignUpValueApiDTOAdapter: JsonAdapter<List<SignUpValueApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SignUpValueApiDTO::class.java,
            ),
            emptySet(),
            "values",
        )

    /**
     * The element type is this same DTO, so every nested dependency field is decoded by whatever
     * adapter Moshi supplies for SignUpFormFieldsApiDTO, with the same required keys.
     */
    private val nullableListOfSignUpFormFieldsApiDTOAdapter: JsonAdapter<List<SignUpFormFieldsApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SignUpFormFieldsApiDTO::class.java,
            ),
            emptySet(),
            "dependencyFields",
        )

    override fun fromJson(reader: JsonReader): SignUpFormFieldsApiDTO {
        @Suppress("NAME_SHADOWING")
        var reader = reader
        var code: String? = null
        var type: PropertyType? = null
        var title: String? = null
        var mandatory: Boolean? = null
        var values: List<SignUpValueApiDTO>? = null
        var dependencyFields: List<SignUpFormFieldsApiDTO>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required keys throw at once on an explicit null. A repeated key overwrites the
                // earlier value.
                0 ->
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "code",
                        reader,
                    )

                1 ->
                    type = propertyTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )

                2 ->
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader,
                    )

                3 ->
                    mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mandatory",
                        "mandatory",
                        reader,
                    )

                // values and dependency_fields accept null and stay null when the key is absent.
                4 ->
                    values = nullableListOfSignUpValueApiDTOAdapter.fromJson(reader)

                5 ->
                    dependencyFields =
                        nullableListOfSignUpFormFieldsApiDTOAdapter.fromJson(
                            reader,
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked in declaration order, so an object lacking both title and
        // mandatory reports only title.
        return SignUpFormFieldsApiDTO(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            mandatory = mandatory ?: throw Util.missingProperty(
                "mandatory",
                "mandatory",
                reader,
            ),
            values = values,
            dependencyFields = dependencyFields,
        )
    }

    /**
     * Writes all six keys in the same order as options, using the snake_case name
     * dependency_fields. Null lists are emitted or dropped according to the writer's
     * serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: SignUpFormFieldsApiDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)

        writer.name("type")
        propertyTypeAdapter.toJson(writer, value.type)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("mandatory")
        booleanAdapter.toJson(writer, value.mandatory)

        writer.name("values")
        nullableListOfSignUpValueApiDTOAdapter.toJson(writer, value.values)

        writer.name("dependency_fields")
        nullableListOfSignUpFormFieldsApiDTOAdapter.toJson(
            writer,
            value.dependencyFields,
        )
        writer.endObject()
    }

    /**
     * Capacity 44 is the 21-character prefix, plus the 22-character type name, plus the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("SignUpFormFieldsApiDTO").append(')')
        }
}
