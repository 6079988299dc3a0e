package app.navigation

/** The owner of a navigation host, handed to the host's toolbar. */
interface NavigationListener
