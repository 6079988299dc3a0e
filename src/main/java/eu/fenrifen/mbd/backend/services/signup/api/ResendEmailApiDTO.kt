/*
 * Holds the email addresses and user identifiers for an email resend; newEmail is the only one
 * that may be null.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import app.classifieds.state.AccountIdentity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class ResendEmailApiDTO(
    public val currentEmail: String,
    public val newEmail: String?,
    public val userId: String,
    public val accountUserId: String
) {
  public companion object {
    /**
     * The model's alternateEmail becomes newEmail; the other three properties copy across under
     * the same names.
     */
    public fun fromModel(model: AccountIdentity): ResendEmailApiDTO = with(model) {
      ResendEmailApiDTO(
        currentEmail = currentEmail,
        newEmail = alternateEmail,
        userId = userId,
        accountUserId = accountUserId
      )
    }
  }
}
