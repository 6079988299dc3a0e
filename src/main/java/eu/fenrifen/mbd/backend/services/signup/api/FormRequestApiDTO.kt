/*
 * Carries the form as a map from names to JSON values of any kind.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class FormRequestApiDTO(
    public val form: Map<String, Any>
)
