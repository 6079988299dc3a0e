/*
 * Declares four 3-D Secure preference constants; it has no other members.
 */
package com.melrarex.dalenyssdk.param.enums

enum class ThreeDSecurePref {
    FRICTIONLESS,
    SCA,
    SCAMANDATE,
    NOPREF
}
