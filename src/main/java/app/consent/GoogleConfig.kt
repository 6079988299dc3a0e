/*
 * Wraps the optional additional consent block of the Google settings.
 */
package app.consent

import com.google.gson.annotations.SerializedName as c_2

data class GoogleConfig(@c_2("additionalConsent") val additionalConsent: AdditionalConsent? = null)
