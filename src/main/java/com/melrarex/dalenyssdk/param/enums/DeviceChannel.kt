/*
 * Declares two device channel constants: APP and BROWSER, in that order.
 */
package com.melrarex.dalenyssdk.param.enums

enum class DeviceChannel {
    APP,
    BROWSER
}
