/*
 * Wraps the carriers API response and converts it into the app's CarrierList, mapping each carrier
 * through its own toModel.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import mappers.ShippingInfoDto
import app.classifieds.state.CarrierList

@JsonClass(generateAdapter = true)
public class ShippingCarriersApiDTO(
  @Json(name = "classified_id")
  public val classifiedId: Int?,
  public val carriers: List<ShippingCarrierApiDTO>?,
  public val xiti: XitiApiDTO?
) : ShippingInfoDto {
  /**
   * A null carriers list becomes an empty list, while a null xiti stays null.
   */
  override fun toModel(): CarrierList =
    CarrierList(
      integer = classifiedId,
      carriers = carriers?.map { it.toModel() } ?: emptyList(),
      xiti = xiti?.toModel()
    )
}
