/*
 * Event holding a single non-null ModelXiti, exposed as the xitiParams property.
 */
package app.analytics

import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class XitiRefreshEvent(val xitiParams: ModelXiti) : Event()
