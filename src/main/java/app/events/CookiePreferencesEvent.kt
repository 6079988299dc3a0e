package app.events

import app.bus.ConsentAction

/** Posted when the user asks for the cookie preferences from the about screen. It carries no fields. */
class CookiePreferencesEvent : ConsentAction()
