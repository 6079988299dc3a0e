// Stand-in for the consent SDK's consent status (io.didomi.sdk, not served by any registry): the
// answer for one purpose or vendor.
package io.didomi.sdk

enum class x_2 { ENABLE, DISABLE, UNKNOWN }
