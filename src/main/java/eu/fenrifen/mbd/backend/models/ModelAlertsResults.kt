/*
 * An alerts list with optional xiti parameters, read from JSON.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelAlertsResults(
  var alerts: MutableList<ModelAlert> = mutableListOf(),
  @Json(name = "xiti")
  val xitiParams: ModelXiti? = null
) {

  /**
   * Compares alerts only and ignores xitiParams. Null or any other type gives false.
   */
  override fun equals(other: Any?) = (other as? ModelAlertsResults)?.alerts == alerts
}
