/*
 * Card brands that Gson serializes to and from the lowercase strings in each annotation.
 */
package com.melrarex.dalenyssdk.feature

import com.google.gson.annotations.SerializedName as c_2

enum class DPCardBrand {
    @c_2("unknown") UNKNOWN,
    @c_2("cb") CB,
    @c_2("mastercard") MASTERCARD,
    @c_2("maestro") MAESTRO,
    @c_2("visa") VISA,
    @c_2("vpay") VPAY,
    @c_2("electron") ELECTRON;

}
