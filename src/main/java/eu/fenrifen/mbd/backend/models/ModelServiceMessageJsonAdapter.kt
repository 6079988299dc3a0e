/*
 * Converts ModelServiceMessage to and from a JSON object with seven required keys. fromJson
 * matches each key against options by index and reads it through stringAdapter or intAdapter into
 * a nullable local. It builds the object only after the closing brace, so keys may arrive in any
 * order. toJson writes the same keys in a fixed order with the same adapters. A JSON null or a
 * missing key stops reading with an exception that names both the property and the JSON key.
 */
package eu.fenrifen.mbd.backend.models

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelServiceMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelServiceMessage>() {
  /**
   * Positions here are the branch numbers in fromJson, so 'activity_domain_id' is branch 5;
   * inserting or reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "name",
      "email", "phone", "activity_domain_id", "country_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "activityDomainId")

  @Volatile
  private var constructorRef: Constructor<ModelServiceMessage>? = null

  /**
   * If a key appears twice, its last value wins.
   */
  override fun fromJson(reader: JsonReader): ModelServiceMessage {
    var title: String? = null
    var content: String? = null
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var activityDomainId: Int? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping only the name would leave its value, possibly a nested object or array, to be
          // read as the next key.
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected at once, before any later key is read, rather than
          // reaching the missing-key check below.
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        1 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        3 -> {
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        4 -> {
          phone = stringAdapter.fromJson(reader)
          if (phone == null) {
            throw Util.unexpectedNull("phone", "phone", reader)
          }
        }
        5 -> {
          activityDomainId = intAdapter.fromJson(reader)
          if (activityDomainId == null) {
            throw Util.unexpectedNull("activityDomainId", "activity_domain_id", reader)
          }
        }
        6 -> {
          countryCode = stringAdapter.fromJson(reader)
          if (countryCode == null) {
            throw Util.unexpectedNull("countryCode", "country_code", reader)
          }
        }
      }
    }
    reader.endObject()
    // Present nulls were already rejected, so a null local here means its key never appeared; for
    // example, a body without country_code fails for countryCode.
    return ModelServiceMessage(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        activityDomainId = activityDomainId ?: throw Util.missingProperty("activityDomainId",
            "activity_domain_id", reader),
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code",
            reader))
  }

  override fun toJson(writer: JsonWriter, value: ModelServiceMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    // The camelCase property is written under the snake_case key that options expects, so the
    // output reads back through fromJson.
    writer.name("activity_domain_id")
    intAdapter.toJson(writer, value.activityDomainId)
    writer.name("country_code")
    stringAdapter.toJson(writer, value.countryCode)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length: 21 characters for 'GeneratedJsonAdapter(', 19 for the class
   * name and 1 for ')'.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelServiceMessage").append(')')
  }
}
