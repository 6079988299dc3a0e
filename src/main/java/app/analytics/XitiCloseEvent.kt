/*
 * Event holding a single non-null ModelXiti, exposed as xitiParams.
 */
package app.analytics

import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class XitiCloseEvent(val xitiParams: ModelXiti) : Event()
