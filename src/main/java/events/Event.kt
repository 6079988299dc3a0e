/*
 * Open base type for analytics events, with two nested ModelXiti-carrying variants.
 */
package events

import eu.fenrifen.core.models.xiti.ModelXiti

open class Event {

    class XitiEvent(val xiti: ModelXiti) : Event()
    class XitiParamsEvent(val xiti: ModelXiti) : Event()

}
