/*
 * Wraps a classified ad, which it keeps private, together with Xiti parameters that callers can
 * read.
 */
package app.analytics

import app.ad.ClassifiedAd
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ClassifiedXitiEvent2(classified: ClassifiedAd, xitiParams: ModelXiti) : Event() {

    private val classified = classified
    val xitiParams = xitiParams

}
