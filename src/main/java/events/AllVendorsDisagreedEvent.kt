package events

import app.bus.ConsentAction

/** The user disagreed to all vendors at once in the vendors list. */
class AllVendorsDisagreedEvent : ConsentAction()
