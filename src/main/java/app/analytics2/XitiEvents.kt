/*
 * Builds, on first access only, one shared Event.XitiParamsEvent wrapping a ModelXiti whose header
 * holds two fixed labels and nothing else.
 */
package app.analytics2

import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader
import events.Event

object XitiEvents {
    val paymentRefuseEvent by lazy {
        val xitiModel = ModelXiti(null, null, ModelXitiHeader("payement_refuse", "saisie_annonce_confirmation", null, null))
        Event.XitiParamsEvent(
            xitiModel
        )
    }
}
