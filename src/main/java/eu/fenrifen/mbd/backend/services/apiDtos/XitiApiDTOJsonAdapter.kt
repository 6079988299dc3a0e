/*
 * Reads and writes XitiApiDTO by delegating to ModelXitiJsonAdapter. fromJson copies data, page
 * and header out of the ModelXiti it reads. toJson first turns the DTO into a ModelXiti through
 * toModel, so both types share one JSON format.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiJsonAdapter

/**
 * Moshi adapter for [XitiApiDTO]: the block has the same keys as [ModelXiti], so its adapter reads and writes it.
 */
class XitiApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<XitiApiDTO>() {
  private val modelAdapter = ModelXitiJsonAdapter(moshi)

  override fun toString(): String = "GeneratedJsonAdapter(XitiApiDTO)"

  override fun fromJson(reader: JsonReader): XitiApiDTO =
      modelAdapter.fromJson(reader).let { XitiApiDTO(it.data, it.page, it.header) }

  override fun toJson(writer: JsonWriter, value_: XitiApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    modelAdapter.toJson(writer, value_.toModel())
  }
}
