/*
 * Reads and writes HelperParameterApiDTO as a JSON object with Moshi. A constructor builds one
 * delegate adapter per field type from the given Moshi. fromJson walks the object's names in any
 * order into local variables and builds the DTO only after endObject. toJson writes the four names
 * in a fixed order. "type" and "properties" are required: an explicit null or an absent name
 * throws. "margins" and "attributes" may be null or absent.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HelperParameterApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelperParameterApiDTO>() {

    /**
     * The indexes that selectName returns follow this order, so the when branches 0 to 3 in
     * fromJson must stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "properties", "margins", "attributes")

    /**
     * The delegate is typed non-null, but fromJson still checks its result because a JSON null can
     * come back from it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val helperParameterPropertiesApiDTOAdapter: JsonAdapter<HelperParameterPropertiesApiDTO> =
        moshi.adapter(HelperParameterPropertiesApiDTO::class.java, emptySet(), "properties")

    private val nullableHelperParameterMarginsApiDTOAdapter: JsonAdapter<HelperParameterMarginsApiDTO?> =
        moshi.adapter(HelperParameterMarginsApiDTO::class.java, emptySet(), "margins")

    /**
     * The list type is built with Types so the delegate reads each element as a
     * HelperParameterAttributeApiDTO and not as a raw map.
     */
    private val nullableListOfHelperParameterAttributeApiDTOAdapter: JsonAdapter<List<HelperParameterAttributeApiDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, HelperParameterAttributeApiDTO::class.java),
            emptySet(), "attributes")

    override fun fromJson(reader: JsonReader): HelperParameterApiDTO {
        var type: String? = null
        var properties: HelperParameterPropertiesApiDTO? = null
        var margins: HelperParameterMarginsApiDTO? = null
        var attributes: List<HelperParameterAttributeApiDTO>? = null
        reader.beginObject()
        // If a name repeats, the later value overwrites the earlier one. For example, "type":"a"
        // then "type":"b" keeps "b".
        while (reader.hasNext()) {
            when(reader.selectName(this@HelperParameterApiDTOJsonAdapter.options)) {
                0 -> {
                    // An explicit "type": null fails here at once with an unexpected-null error.
                    // An absent type fails later, as a missing property.
                    val typeValue: String? = stringAdapter.fromJson(reader);
                    if (typeValue == null) {
                        throw Util.unexpectedNull("type", "type", reader);
                    }
                    type = typeValue;
                }
                1 -> {
                    val propertiesValue: HelperParameterPropertiesApiDTO? = helperParameterPropertiesApiDTOAdapter.fromJson(reader);
                    if (propertiesValue == null) {
                        throw Util.unexpectedNull("properties", "properties", reader);
                    }
                    properties = propertiesValue;
                }
                2 -> {
                    // No null check here: an explicit null and an absent name both leave margins
                    // null, so createParameter then passes no margins.
                    margins = nullableHelperParameterMarginsApiDTOAdapter.fromJson(reader);
                }
                3 -> {
                    attributes = nullableListOfHelperParameterAttributeApiDTOAdapter.fromJson(reader);
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
        // Required fields are checked only after the whole object is consumed, so the
        // missing-property error reports the reader at the object's end.
        return HelperParameterApiDTO(type ?: throw Util.missingProperty("type", "type", reader),
            properties ?: throw Util.missingProperty("properties", "properties", reader), margins, attributes)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: HelperParameterApiDTO?
    ) {
        // Nullable values are not handled here; a caller that may pass null must wrap the adapter
        // in nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("type");
        this@HelperParameterApiDTOJsonAdapter.stringAdapter.toJson(writer, value_.type);
        writer.name("properties");
        this@HelperParameterApiDTOJsonAdapter.helperParameterPropertiesApiDTOAdapter.toJson(writer, value_.properties);
        // The name is always written. With a null value, whether the pair appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("margins");
        this@HelperParameterApiDTOJsonAdapter.nullableHelperParameterMarginsApiDTOAdapter.toJson(writer, value_.margins);
        writer.name("attributes");
        this@HelperParameterApiDTOJsonAdapter.nullableListOfHelperParameterAttributeApiDTOAdapter.toJson(writer, value_.attributes);
        writer.endObject();
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters of prefix, 21 of class name and one
        // closing parenthesis.
        val builder: StringBuilder = StringBuilder(43);
        builder.append("GeneratedJsonAdapter(");
        builder.append("HelperParameterApiDTO");
        builder.append(')');
        return builder.toString();
    }
}
