/*
 * Holds two integer ids from sign-up confirmation; toModel passes them to AccountModel by
 * position, userId first.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import app.classifieds.state.AccountModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SignUpConfirmationResponseApiDTO(
    public val userId: Int,
    public val accountUserId: Int
) {
  public fun toModel(): AccountModel = AccountModel(userId, accountUserId)
}
