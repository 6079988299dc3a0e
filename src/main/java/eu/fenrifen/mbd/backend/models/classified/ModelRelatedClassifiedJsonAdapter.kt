/*
 * Converts a ModelRelatedClassified to and from a JSON object with Moshi. Each property has its
 * own delegate adapter, built once from the supplied Moshi. fromJson collects values into local
 * nullable variables while it scans the keys, then checks the required ones and builds the object.
 * toJson writes every property back under the same JSON keys, so reading and writing stay
 * symmetric.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import java.net.URL

class ModelRelatedClassifiedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelRelatedClassified>() {
  /**
   * Each key's position in this list is the index that selectName returns, so branch 0 handles
   * "id" and branch 8 handles "type". Reordering this list without reordering the when branches
   * sends values to the wrong properties. The JSON keys display_ht, country, image, nb_images and
   * type differ from their property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
      "price", "display_ht", "country", "image", "nb_images", "url", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Using the boxed Float type lets a JSON null or an absent "price" stay null instead of failing.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "price")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHT")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "nbImages")

  private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
      "url")

  private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
      moshi.adapter(CatalogType::class.java, emptySet(), "catalogType")

  /**
   * When a key appears twice, the later value overwrites the earlier one. Keys read as required
   * throw as soon as they hold JSON null, while nullable keys simply stay null when they are
   * missing.
   */
  override fun fromJson(reader: JsonReader): ModelRelatedClassified {
    var id: String? = null
    var title: String? = null
    var price: Float? = null
    var displayHT: Boolean? = null
    var country: String? = null
    var thumbnail: ImageDescriptor? = null
    var nbImages: Int? = null
    var url: URL? = null
    var type: CatalogType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", 
              "id", reader)
        }
        
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", 
              "title", reader)
        }
        
        2 -> {
          price = nullableFloatAdapter.fromJson(reader)
        }
        
        3 -> {
          displayHT = nullableBooleanAdapter.fromJson(reader)
        }
        
        4 -> {
          // The JSON "country" value is stored in the location property, which is why the error
          // names both.
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", 
              "country", reader)
        }
        
        5 -> {
          thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
        }
        
        6 -> {
          // For example, "nb_images": 3 sets nbImages to 3, while "nb_images": null raises an
          // error that names both nbImages and nb_images.
          nbImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbImages", 
              "nb_images", reader)
        }
        
        7 -> {
          url = nullableURLAdapter.fromJson(reader)
        }
        
        8 -> {
          type = nullableCatalogTypeAdapter.fromJson(reader)
        }
        
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, including any nested object or array, leaves the reader
          // positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties are checked only after the object has ended, so a missing id, title,
    // country or nb_images fails here rather than during the scan.
    return ModelRelatedClassified(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        price = price,
        displayHT = displayHT,
        location = country ?: throw Util.missingProperty("location", "country", reader),
        thumbnail = thumbnail,
        nbImages = nbImages ?: throw Util.missingProperty("nbImages", "nb_images",
            reader),
        url = url,
        catalogType = type
    )
  }

  /**
   * Writes all nine keys in a fixed order. A null value_ is rejected here, so nullable values need
   * a nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: ModelRelatedClassified?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("price")
    nullableFloatAdapter.toJson(writer, value_.price)
    writer.name("display_ht")
    nullableBooleanAdapter.toJson(writer, value_.displayHT)
    writer.name("country")
    stringAdapter.toJson(writer, value_.location)
    writer.name("image")
    nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
    writer.name("nb_images")
    intAdapter.toJson(writer, value_.nbImages)
    writer.name("url")
    nullableURLAdapter.toJson(writer, value_.url)
    writer.name("type")
    nullableCatalogTypeAdapter.toJson(writer, value_.catalogType)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("ModelRelatedClassified").append(')')
  }
}
