package events

import app.bus.ConsentAction

/** The user agreed to a vendor in the vendors list. */
class VendorAgreedEvent(val vendorId: String) : ConsentAction()
