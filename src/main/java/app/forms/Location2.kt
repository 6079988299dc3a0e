package app.forms

/** A position as the location service reports it (latitude, longitude). */
typealias Location2 = android.location.Location
