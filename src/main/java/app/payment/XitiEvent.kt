/*
 * A closed set of events that each carry an optional ModelXiti; the subclasses add payment
 * details, a banner text with details, or three optional strings.
 */
package app.payment

import eu.fenrifen.core.models.xiti.ModelXiti

sealed class XitiEvent(
    val xiti: ModelXiti?
) {
    class DetailsXitiEvent(
        val details: List<PaymentDetail>,
        xiti: ModelXiti?
    ): XitiEvent(xiti)

    class BannerXitiEvent(
        val bannerText: String,
        val details: List<PaymentDetail>,
        xiti: ModelXiti?
    ): XitiEvent(xiti)

    class ThreeFieldXitiEvent(
        val first: String?,
        val second: String?,
        val third: String?,
        xiti: ModelXiti?
    ): XitiEvent(xiti)
}
