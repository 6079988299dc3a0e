package app.consent

import k7.c_2

/**
 * Either list may be null when missing from the input.
 */
data class ConsentStatus(@c_2("enabled") val enabled: Collection<String>?,
                         @c_2("disabled") val disabled: Collection<String>?)
