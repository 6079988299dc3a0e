/*
 * Lazily builds, once, the analytics event tracked when a credit choice is validated.
 */
package creditpack

import events.Event
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiHeader

object TrackingHolder {
    val xiti by lazy {
        Event.XitiParamsEvent(ModelXiti(null, null, ModelXitiHeader("achat_credits", "saisie_annonce_options", null, null)))
    }
}
