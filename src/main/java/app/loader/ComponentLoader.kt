/*
 * Wraps the application with two start-up calls, load and then start. create is the only way to
 * build one, since the constructor is private.
 */
package app.loader

import app.root.AppContainer
import eu.fenrifen.mbd.MBDApplication

/**
 * Loads the program's components when the process starts, then starts them: the load builds the
 * container and runs the start-up load (StartupViewModel.startApp); the start tells the trackers
 * the app has started.
 */
class ComponentLoader private constructor(private val application: MBDApplication) {

    fun load() {
        // Nothing happens when the application has no adManager.
        application.adManager?.startApp(application, null)
    }

    fun start() {
        AppContainer.instance.eventDispatcher.dispatchStart()
    }

    companion object {
        fun create(application: MBDApplication) = ComponentLoader(application)
    }
}
