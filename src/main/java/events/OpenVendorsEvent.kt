package events

import app.bus.ConsentAction

/** The user asked for the vendors list (purposes screen). */
class OpenVendorsEvent : ConsentAction()
