/*
 * Converts ComparatorHeaderDTO to and from a JSON object with ten keys, all matching property
 * names except "account_users", which fills accountUsers. fromJson collects each value into a
 * nullable local through delegate adapters created once from Moshi. It then builds the DTO after
 * the object closes, requiring that id, title, accountId, displayHt, currencyCode and
 * currencySymbol were present and non-null, while picture, price, favorite and accountUsers may be
 * absent or null. toJson emits all ten keys in the order the options table lists them.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper

class ComparatorHeaderDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ComparatorHeaderDTO>() {
  /**
   * The positions in this table are the indices selectName returns, so each must line up with its
   * when branch in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "title", "accountId", "displayHt", "currencyCode", "picture",
      "price", "currencySymbol", "favorite", "account_users")

  /**
   * Shared by id and accountId, both non-null integers.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * Reused for title, currencyCode and currencySymbol.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "displayHt")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "picture")

  /**
   * Uses the boxed Float class so the delegate matches the nullable price.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "price")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "favorite")

  private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
      emptySet(), "accountUsers")

  /**
   * 41 equals the result length: a 21-character prefix, the 19-character class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ComparatorHeaderDTO").append(')') }

  override fun fromJson(reader: JsonReader): ComparatorHeaderDTO {
    // Every field starts null so that absence can be told apart after the loop; required ones are
    // checked only when the DTO is constructed.
    var id: Int? = null
    var title: String? = null
    var accountId: Int? = null
    var displayHt: Boolean? = null
    var currencyCode: String? = null
    var picture: ImageDescriptor? = null
    var price: Float? = null
    var currencySymbol: String? = null
    var favorite: Boolean? = null
    var accountUsers: List<ModelUserWrapper>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        // For example, {"title": null} stops parsing right here with an unexpected-null error that
        // names title.
        1 -> { title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        }
        2 -> { accountId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
            "accountId", reader)
        }
        3 -> { displayHt = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "displayHt", "displayHt", reader)
        }
        4 -> { currencyCode = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "currencyCode", "currencyCode", reader)
        }
        5 -> { picture = this.nullableImageDescriptorAdapter.fromJson(reader)
        }
        6 -> { price = this.nullableFloatAdapter.fromJson(reader)
        }
        7 -> { currencySymbol = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "currencySymbol", "currencySymbol", reader)
        }
        8 -> { favorite = this.nullableBooleanAdapter.fromJson(reader)
        }
        9 -> { accountUsers = this.nullableListOfModelUserWrapperAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so an object lacking both title and
    // currencySymbol reports title as the missing property.
    return ComparatorHeaderDTO(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      title = title ?: throw Util.missingProperty("title", "title", reader),
      accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
      displayHt = displayHt ?: throw Util.missingProperty("displayHt", "displayHt", reader),
      currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode",
          reader),
      picture = picture,
      price = price,
      currencySymbol = currencySymbol ?: throw Util.missingProperty("currencySymbol",
          "currencySymbol", reader),
      favorite = favorite,
      accountUsers = accountUsers
    )
  }

  override fun toJson(writer: JsonWriter, dto: ComparatorHeaderDTO?) {
    // A null DTO is refused; wrapping this adapter with nullSafe() is how a caller writes JSON
    // null instead.
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.intAdapter.toJson(writer, dto.id)

    writer.name("title")
    this.stringAdapter.toJson(writer, dto.title)

    writer.name("accountId")
    this.intAdapter.toJson(writer, dto.accountId)

    writer.name("displayHt")
    this.booleanAdapter.toJson(writer, dto.displayHt)

    writer.name("currencyCode")
    this.stringAdapter.toJson(writer, dto.currencyCode)

    writer.name("picture")
    this.nullableImageDescriptorAdapter.toJson(writer, dto.picture)

    writer.name("price")
    this.nullableFloatAdapter.toJson(writer, dto.price)

    writer.name("currencySymbol")
    this.stringAdapter.toJson(writer, dto.currencySymbol)

    writer.name("favorite")
    this.nullableBooleanAdapter.toJson(writer, dto.favorite)

    // Written with the snake_case key so the output reads back through the same options table.
    writer.name("account_users")
    this.nullableListOfModelUserWrapperAdapter.toJson(writer, dto.accountUsers)

    writer.endObject()
  }
}
