/*
 * Carries the two required strings that AccountConfirmationApiDTOJsonAdapter reads and writes.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class AccountConfirmationApiDTO(
    public val uid: String,
    public val activationUid: String
)
