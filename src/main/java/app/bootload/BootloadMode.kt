/*
 * Default is the only constant, so allowsBootload returns true for every value, and inject returns
 * Unit without touching the application it is given.
 */
package app.bootload

import eu.fenrifen.mbd.MBDApplication

/**
 * How the sync screen starts the app, as a test run passes it in the launch intent
 * ("Tests_RUN_CONFIGURATION_KEY"). Only the real start-up load is known here.
 */
enum class BootloadMode {
    /** The real load: StartupViewModel.startApp. */
    Default;

    fun allowsBootload(): Boolean = this == Default

    /** Sets up the state a mode without the real load starts from; the real load needs none. */
    fun inject(application: MBDApplication) = Unit
}
