/*
 * Two callbacks end the form: one passes the form instance together with the created alert, and
 * the other takes no arguments.
 */
package eu.fenrifen.mbd.frontend.controllers.favorite.listeners

import app.alerts3.CreateAlertFragment
import eu.fenrifen.core.models.ModelAlert

/**
 * The screen that opened the create-alert form (the search results): told when the alert was
 * created, or when the form was closed without one.
 */
interface CreateAlertListener {
    fun onAlertCreated(controller: CreateAlertFragment, alert: ModelAlert)

    fun onAlertCancelled()
}
