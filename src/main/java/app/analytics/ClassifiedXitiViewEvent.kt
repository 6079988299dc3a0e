/*
 * Event pairing a ClassifiedAd with an optional ModelXiti that may be null.
 */
package app.analytics

import app.ad.ClassifiedAd
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ClassifiedXitiViewEvent(val classified: ClassifiedAd, val xiti: ModelXiti?) : Event()
