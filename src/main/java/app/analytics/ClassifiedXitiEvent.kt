/*
 * Event pairing a ClassifiedAd with a non-null ModelXiti stored as xitiParams.
 */
package app.analytics

import app.ad.ClassifiedAd
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ClassifiedXitiEvent(val classified: ClassifiedAd, val xitiParams: ModelXiti) : Event()
