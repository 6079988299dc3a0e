package events

import app.bus.ConsentAction

/** The user disagreed to a vendor in the vendors list (the vendors screen sends it under this name). */
class ContextHelper(val vendorId: String) : ConsentAction()
