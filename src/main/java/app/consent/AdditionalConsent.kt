/*
 * Holds the positive and negative additional consent strings, both optional.
 */
package app.consent

import com.google.gson.annotations.SerializedName as c_2

data class AdditionalConsent(
    @c_2("positive") val positive: String? = null,
    @c_2("negative") val negative: String? = null
)
