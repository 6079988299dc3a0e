package app.support2

/** The error reported when a call fails without one of its own, under the name the view models use. */
val DefaultError: Error get() = Defaults.defaultError
