/*
 * Holds two tracking events used by the result screen's buttons, each built lazily on first access
 * and then reused.
 */
package app.posting.result

import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader
import events.Event

object XitiTracking {

    val xitiAdPosted by lazy {
        val xiti = ModelXiti(
            null,
            null,
            ModelXitiHeader(
                "passer_annonce",
                "saisie_annonce_felicitations", null, null
            )
        )
        Event.XitiParamsEvent(xiti)
    }

    /**
     * Differs from xitiAdPosted only in the header's first string.
     */
    val xitiMyAds by lazy {
        val xiti = ModelXiti(
            null,
            null,
            ModelXitiHeader(
                "mes_annonces",
                "saisie_annonce_felicitations", null, null
            )
        )
        Event.XitiParamsEvent(xiti)
    }
}
