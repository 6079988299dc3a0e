/*
 * Carries a required Xiti parameter model as an event, with no Activity.
 */
package app.analytics

import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class XitiActionEvent (xitiParams: ModelXiti) : Event() {

    val xitiParams = xitiParams
}
