/*
 * Holds one comparator column header as read from JSON, with the users list taken from the
 * snake_case key "account_users", and maps it to the app's AccountItem.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper
import app.classifieds.state.AccountItem

@JsonClass(generateAdapter = true)
data class ComparatorHeaderDTO(
  val id: Int,

  val title: String,

  val accountId: Int,

  val displayHt: Boolean,

  val currencyCode: String,

  val picture: ImageDescriptor?,

  val price: Float?,

  val currencySymbol: String,

  val favorite: Boolean?,

  @Json(name = "account_users")
  val accountUsers: List<ModelUserWrapper>?,
) {

  /**
   * Renames fields for the model: accountId becomes extra and displayHt becomes enabled, while a
   * missing favorite or users list falls back to false or an empty list.
   */
  fun toModel(): AccountItem {
    return AccountItem(
      id = id,
      title = title,
      extra = accountId,
      enabled = displayHt,
      currencyCode = currencyCode,
      image = picture,
      price = price,
      currencySymbol = currencySymbol,
      selected = favorite ?: false,
      accountUsers = accountUsers ?: listOf()
    )
  }

}
