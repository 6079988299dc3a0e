/*
 * Event carrying one required ModelXiti, readable through its xitiParams property.
 */
package app.analytics

import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class XitiTapEvent(val xitiParams: ModelXiti) : Event()
