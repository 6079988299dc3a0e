/*
 * Three front-office access states, which Moshi maps by their constant names.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AccountFOAccessType {
    Disabled,
    Denied,
    Allowed
}
