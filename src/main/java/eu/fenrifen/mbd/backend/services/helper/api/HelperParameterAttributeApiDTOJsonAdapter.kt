/*
 * Reads and writes HelperParameterAttributeApiDTO as a JSON object with Moshi. Every field is
 * optional, so fromJson never throws for an absent or null name. It only fills local variables and
 * builds the DTO once the object ends. toJson always writes the five names in the same order as
 * the options.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import app.parameter.ParameterItemSize as ParameterItemPropertySize
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterAttributeApiDTOJsonAdapter(
	moshi: Moshi
) : JsonAdapter<HelperParameterAttributeApiDTO>() {

	/**
	 * selectName returns indexes in this order, so the branches 0 to 4 in fromJson depend on it.
	 * Reordering here would send values into the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("picture", "content", "picture2", "content2", "size")

	/**
	 * The four string fields share this single delegate, which accepts a JSON null and returns it
	 * as null.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "picture")

	private val nullableParameterItemPropertySizeAdapter: JsonAdapter<ParameterItemPropertySize?> = moshi.adapter(ParameterItemPropertySize::class.java, emptySet(), "size")

	/**
	 * An empty object {} reads as an attribute with all fields null, which toItem later turns into
	 * no row.
	 */
	override fun fromJson(reader: JsonReader): HelperParameterAttributeApiDTO {
		var picture: String? = null
		var content: String? = null
		var picture2: String? = null
		var content2: String? = null
		var size: ParameterItemPropertySize? = null
		reader.beginObject()
		// A repeated name keeps its last value. For example, "content":"a" then "content":"b"
		// keeps "b".
		while (reader.hasNext()) {
			when(reader.selectName(this@HelperParameterAttributeApiDTOJsonAdapter.options)) {
				0 -> {
					picture = nullableStringAdapter.fromJson(reader);
				}
				1 -> {
					content = nullableStringAdapter.fromJson(reader);
				}
				2 -> {
					picture2 = nullableStringAdapter.fromJson(reader);
				}
				3 -> {
					content2 = nullableStringAdapter.fromJson(reader);
				}
				4 -> {
					size = nullableParameterItemPropertySizeAdapter.fromJson(reader);
				}
				-1 -> {
					// Unknown name, skip it
					reader.skipName();
					reader.skipValue();
				}
			}
		}
		reader.endObject();
		return HelperParameterAttributeApiDTO(picture, content, picture2, content2, size)
	}

	override fun toJson(
		writer: JsonWriter,
		value_: HelperParameterAttributeApiDTO?
	) {
		// This adapter does not accept null itself; a null value needs the adapter wrapped in
		// nullSafe().
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
		}
		writer.beginObject();
		writer.name("picture");
		this@HelperParameterAttributeApiDTOJsonAdapter.nullableStringAdapter.toJson(writer, value_.picture);
		writer.name("content");
		this@HelperParameterAttributeApiDTOJsonAdapter.nullableStringAdapter.toJson(writer, value_.content);
		writer.name("picture2");
		this@HelperParameterAttributeApiDTOJsonAdapter.nullableStringAdapter.toJson(writer, value_.picture2);
		writer.name("content2");
		this@HelperParameterAttributeApiDTOJsonAdapter.nullableStringAdapter.toJson(writer, value_.content2);
		// Null fields are still named. Whether they appear as null or are left out depends on the
		// writer's serializeNulls setting.
		writer.name("size");
		this@HelperParameterAttributeApiDTOJsonAdapter.nullableParameterItemPropertySizeAdapter.toJson(writer, value_.size);
		writer.endObject();
	}

	override fun toString(): String {
		// 52 equals the result's length: a 21-character prefix, a 30-character class name and the
		// closing parenthesis.
		val builder: StringBuilder = StringBuilder(52);
		builder.append("GeneratedJsonAdapter(");
		builder.append("HelperParameterAttributeApiDTO");
		builder.append(')');
		return builder.toString();
	}
}
