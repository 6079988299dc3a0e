/*
 * Lists enabled and disabled entries; either collection may be null.
 */
package app.consent

import com.google.gson.annotations.SerializedName as c_2

data class ConsentStatus(@c_2("enabled") val enabled: Collection<String>?,
                         @c_2("disabled") val disabled: Collection<String>?)
