/*
 * Converts ModelMessage objects to and from JSON objects with snake_case keys, using Moshi.
 * Reading matches each key to an index in a fixed option list and hands the value to a
 * type-specific adapter. Explicit nulls are rejected and unknown keys are skipped. A bitmask
 * records whether "sticky" was seen. If it was, the primary constructor is called directly. If
 * not, a defaults constructor is found once by reflection, cached and invoked, so the class's own
 * default for sticky applies. Writing always emits all seven keys in one fixed order.
 */
package eu.fenrifen.mbd.backend.models

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelMessage>() {
  /**
   * selectName returns the position of a key in this list, so the case numbers 0–6 in fromJson
   * depend on this order and must be renumbered if it changes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "classified_title",
      "classified_id", "creation_date", "email", "is_read", "sticky")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "messageId")

  /**
   * One String adapter serves all four string properties: title, classified id, creation date and
   * email.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "classifiedTitle")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isRead")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sticky")

  /**
   * Caches the reflective constructor. Volatile makes a stored value visible to other threads. If
   * two threads use it first at the same time, each may look it up, but both store an equivalent
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ModelMessage>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ModelMessage").append(')') }

  override fun fromJson(reader: JsonReader): ModelMessage {
    reader.beginObject()
    var messageId: Int? = null

    var classifiedTitle: String? = null

    var classifiedId: String? = null

    var creationDate: String? = null

    var email: String? = null

    var isRead: Boolean? = null

    var sticky: List<String>? = null

    // Starts with all bits set. Each set bit tells the defaults constructor to use the default for
    // that parameter. Only bit 6 (0x40, the seventh parameter, sticky) is ever cleared here.
    var _mask: Int = -1
    while (reader.hasNext()) {
        when(reader.selectName(options)) {
        -1 -> {
          // An unknown key needs both its name and its value consumed, so the reader is left at
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key simply overwrites the earlier value. An explicit JSON null throws at
          // once, which is separate from the missingProperty error for an absent key.
          messageId = intAdapter.fromJson(reader)
          if (messageId == null) {
            throw Util.unexpectedNull("messageId", "id", reader)
          }
        }
        1 -> {
          classifiedTitle = stringAdapter.fromJson(reader)
          if (classifiedTitle == null) {
            throw Util.unexpectedNull("classifiedTitle", "classified_title", reader)
          }
        }
        2 -> {
          classifiedId = stringAdapter.fromJson(reader)
          if (classifiedId == null) {
            throw Util.unexpectedNull("classifiedId", "classified_id", reader)
          }
        }
        3 -> {
          creationDate = stringAdapter.fromJson(reader)
          if (creationDate == null) {
            throw Util.unexpectedNull("creationDate", "creation_date", reader)
          }
        }
        4 -> {
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        5 -> {
          isRead = booleanAdapter.fromJson(reader)
          if (isRead == null) {
            throw Util.unexpectedNull("isRead", "is_read", reader)
          }
        }
        6 -> {
          sticky = listOfStringAdapter.fromJson(reader)
          if (sticky == null) {
            throw Util.unexpectedNull("sticky", "sticky", reader)
          }
          // Worked example: -1 and 0xffffffbf gives 0xffffffbf. Seeing sticky again leaves the
          // mask unchanged.
          _mask = _mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffffbf only when sticky was read, so all seven values are at hand and no
    // reflection is needed. Any other required key that is absent still throws missingProperty.
    if (_mask == 0xffffffbf.toInt()) {
      // All parameters with reflection default values are present
      @Suppress("UNCHECKED_CAST")
      return ModelMessage(
          messageId ?: throw Util.missingProperty("messageId", "id", reader),
          classifiedTitle ?: throw Util.missingProperty("classifiedTitle", "classified_title", reader),
          classifiedId ?: throw Util.missingProperty("classifiedId", "classified_id", reader),
          creationDate ?: throw Util.missingProperty("creationDate", "creation_date", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
          sticky as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (idempotent)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ModelMessage> = this.constructorRef ?:
          ModelMessage::class.java.getDeclaredConstructor(Int::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The seven values are followed by the mask and a null for the marker parameter. When sticky
      // is absent it is passed as null, and because its mask bit is still set, the constructor
      // substitutes the default.
      return localConstructor.newInstance(
          messageId ?: throw Util.missingProperty("messageId", "id", reader),
          classifiedTitle ?: throw Util.missingProperty("classifiedTitle", "classified_title", reader),
          classifiedId ?: throw Util.missingProperty("classifiedId", "classified_id", reader),
          creationDate ?: throw Util.missingProperty("creationDate", "creation_date", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
          sticky,
          _mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ModelMessage?) {
    // Null is refused outright. Callers that need to write null wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.messageId)

    writer.name("classified_title")
    stringAdapter.toJson(writer, value_.classifiedTitle)

    writer.name("classified_id")
    stringAdapter.toJson(writer, value_.classifiedId)

    writer.name("creation_date")
    stringAdapter.toJson(writer, value_.creationDate)

    writer.name("email")
    stringAdapter.toJson(writer, value_.email)

    writer.name("is_read")
    booleanAdapter.toJson(writer, value_.isRead)

    writer.name("sticky")
    listOfStringAdapter.toJson(writer, value_.sticky)

    writer.endObject()
  }
}
