/*
 * Event with no readable fields; its ModelXiti argument is not retained.
 */
package app.analytics

import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class XitiEmptyEvent(xitiParams: ModelXiti) : Event()
