/*
 * Declares six authentication method constants; it has no other members.
 */
package com.melrarex.dalenyssdk.param.enums

enum class DPAuthMethod {
    GUEST,
    CREDENTIALS,
    FEDERATED,
    ISSUER,
    THIRDPARTY,
    FIDO
}
