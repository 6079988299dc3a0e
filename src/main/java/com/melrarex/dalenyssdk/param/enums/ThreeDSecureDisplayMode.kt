/*
 * Declares four 3-D Secure display mode constants; it has no other members.
 */
package com.melrarex.dalenyssdk.param.enums

enum class ThreeDSecureDisplayMode  {
    MAIN,
    POPUP,
    TOP,
    RAW
}
