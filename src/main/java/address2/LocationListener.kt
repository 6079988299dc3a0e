/*
 * Both callbacks default to empty bodies, so implementers override only what they need.
 */
package address2

/** Told when the location section's address button is tapped, or when the section is closed. */
interface LocationListener {
    fun onLocationClicked() {}

    fun onDismiss() {}
}
