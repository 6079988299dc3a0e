package events

import app.bus.ConsentAction

/** The user agreed to all vendors at once in the vendors list (the vendors screen sends it under this name). */
class Localizer : ConsentAction()
