/*
 * Holds three optional display strings, any of which may be null.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmationMessageDTO(
  val text1: String?,
  val text2: String?,
  val button: String?
)
