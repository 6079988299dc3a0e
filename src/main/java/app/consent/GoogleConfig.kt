package app.consent

import k7.c_2

/**
 * The additional consent section may be missing, leaving null.
 */
data class GoogleConfig(@c_2("additionalConsent") val additionalConsent: AdditionalConsent? = null)
