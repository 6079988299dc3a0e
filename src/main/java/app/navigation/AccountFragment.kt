package app.navigation

import app.alerts3.AlertFragmentControllerListener

/** A tab screen that is refreshed and told when it is shown again, as the tabs screen sees it. */
typealias AccountFragment = AlertFragmentControllerListener
