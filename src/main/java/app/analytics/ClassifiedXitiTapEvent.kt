/*
 * Event holding a ClassifiedAd and a required ModelXiti, readable as xitiParams.
 */
package app.analytics

import app.ad.ClassifiedAd
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ClassifiedXitiTapEvent(val classified: ClassifiedAd, val xitiParams: ModelXiti) : Event()
