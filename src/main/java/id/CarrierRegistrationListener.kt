/*
 * One default method passes the button tap on, unchanged, as the contact callback's request.
 */
package id

import contactus.ContactCallback

/**
 * Told when the carrier registration section's button is tapped: a carrier registers by
 * contacting the site, so the tap asks for the contact form.
 */
interface CarrierRegistrationListener : ContactCallback {
    fun onRegisterClicked() = onContactUsRequested()
}
