/*
 * Reads and writes HelperParameterMarginsApiDTO as a JSON object of four optional integer sides
 * through one shared delegate. fromJson accepts the names in any order and treats absent or null
 * sides as null. toJson writes the four names in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterMarginsApiDTOJsonAdapter(
	moshi: Moshi
) : JsonAdapter<HelperParameterMarginsApiDTO>() {

	/**
	 * selectName indexes follow this order, which the when branches 0 to 3 rely on.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("top", "bottom", "left", "right")

	/**
	 * The boxed Integer class is requested so the delegate can return null for a JSON null, which
	 * a primitive int could not hold.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "top")

	override fun fromJson(reader: JsonReader): HelperParameterMarginsApiDTO {
		var top: Int? = null
		var bottom: Int? = null
		var left: Int? = null
		var right: Int? = null
		reader.beginObject()
		// A repeated side keeps its last value. For example, "top":1 then "top":5 gives top 5.
		while (reader.hasNext()) {
			when(reader.selectName(this@HelperParameterMarginsApiDTOJsonAdapter.options)) {
				0 -> {
					// A non-integer number such as 1.5 is rejected by the delegate rather than
					// rounded.
					top = nullableIntAdapter.fromJson(reader);
				}
				1 -> {
					bottom = nullableIntAdapter.fromJson(reader);
				}
				2 -> {
					left = nullableIntAdapter.fromJson(reader);
				}
				3 -> {
					right = nullableIntAdapter.fromJson(reader);
				}
				-1 -> {
					// Unknown name, skip it
					reader.skipName();
					reader.skipValue();
				}
			}
		}
		reader.endObject();
		// An empty object {} gives all four sides null, which toInsets later turns into zeros.
		return HelperParameterMarginsApiDTO(top, bottom, left, right)
	}

	override fun toJson(
		writer: JsonWriter,
		value_: HelperParameterMarginsApiDTO?
	) {
		// Null input is refused here; wrap the adapter in nullSafe() to accept it.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
		}
		// Null sides are still named. Whether they appear in the output depends on the writer's
		// serializeNulls setting.
		writer.beginObject();
		writer.name("top");
		this@HelperParameterMarginsApiDTOJsonAdapter.nullableIntAdapter.toJson(writer, value_.top);
		writer.name("bottom");
		this@HelperParameterMarginsApiDTOJsonAdapter.nullableIntAdapter.toJson(writer, value_.bottom);
		writer.name("left");
		this@HelperParameterMarginsApiDTOJsonAdapter.nullableIntAdapter.toJson(writer, value_.left);
		writer.name("right");
		this@HelperParameterMarginsApiDTOJsonAdapter.nullableIntAdapter.toJson(writer, value_.right);
		writer.endObject();
	}

	override fun toString(): String {
		// 50 equals the result's length: a 21-character prefix, a 28-character class name and the
		// closing parenthesis.
		val builder: StringBuilder = StringBuilder(50);
		builder.append("GeneratedJsonAdapter(");
		builder.append("HelperParameterMarginsApiDTO");
		builder.append(')');
		return builder.toString();
	}
}
