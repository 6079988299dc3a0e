package events

import app.bus.ConsentAction

/** The user asked for the details of the selected purpose (purposes screen). */
class OpenDetailsEvent : ConsentAction()
