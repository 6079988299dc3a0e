/*
 * Declares seven ship-to address type constants; it has no other members.
 */
package com.melrarex.dalenyssdk.param.enums

enum class ShipToAddressType {
    BILLING,
    VERIFIED,
    NEW,
    STOREPICKUP,
    EDELIVERY,
    TRAVELPICKUP,
    OTHER
}
