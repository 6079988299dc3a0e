/*
 * Holds the reply to a quotation submission and turns it into an ApiResult.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classifieds.state.ApiResult

@JsonClass(generateAdapter = true)
public class SubmitQuotationResponseApiDTO(
  public val message: String?,
  @Json(name = "need_login")
  public val needLogin: Boolean?
) {
  /**
   * Null fields default to an empty message and to false for needLogin.
   */
  public fun toModel(): ApiResult = ApiResult(message ?: "", needLogin ?: false)
}
