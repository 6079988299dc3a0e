/*
 * One-shot outcomes sent to the form's observer: a login prompt, dismissal, a built ad, a payment
 * call-to-action, or failed image URIs.
 */
package app.adinsertion

import android.net.Uri
import app.ad.ClassifiedAd
import app.checkout.model.PaymentFlow

sealed class AdAction {
    object LoginRequired : AdAction()
    object Dismiss : AdAction()
    class ShowAd(val ad: ClassifiedAd) : AdAction()
    class ShowCta(val ctaType: PaymentFlow.AdAction) : AdAction()
    class ImagesFailed(val imagesFailed: List<Uri>) : AdAction()
}
