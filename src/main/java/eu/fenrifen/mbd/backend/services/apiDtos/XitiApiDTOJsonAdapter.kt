package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.xiti.ModelXitiData
import eu.fenrifen.core.models.xiti.ModelXitiHeader

/**
 * Moshi adapter for [XitiApiDTO]: data, page and header are each optional.
 */
class XitiApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<XitiApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "page", "header")

  private val nullableModelXitiDataAdapter: JsonAdapter<ModelXitiData?> =
      moshi.adapter(ModelXitiData::class.java, emptySet(), "data")

  private val nullableModelXitiHeaderAdapter: JsonAdapter<ModelXitiHeader?> =
      moshi.adapter(ModelXitiHeader::class.java, emptySet(), "header")

  override fun toString(): String = "GeneratedJsonAdapter(XitiApiDTO)"

  override fun fromJson(reader: JsonReader): XitiApiDTO {
    var data: ModelXitiData? = null
    var page: ModelXitiData? = null
    var header: ModelXitiHeader? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableModelXitiDataAdapter.fromJson(reader)
        1 -> page = nullableModelXitiDataAdapter.fromJson(reader)
        2 -> header = nullableModelXitiHeaderAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XitiApiDTO(data = data, page = page, header = header)
  }

  override fun toJson(writer: JsonWriter, value_: XitiApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableModelXitiDataAdapter.toJson(writer, value_.data)
    writer.name("page")
    nullableModelXitiDataAdapter.toJson(writer, value_.page)
    writer.name("header")
    nullableModelXitiHeaderAdapter.toJson(writer, value_.header)
    writer.endObject()
  }
}
