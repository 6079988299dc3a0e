package app.support

import io.didomi.sdk.Vendor

/** The vendor with this id, or else the one with this IAB id; null when none has it. */
fun Collection<Vendor>.findVendor(id: String): Vendor? =
    firstOrNull { it.id == id } ?: firstOrNull { it.iabId == id }
