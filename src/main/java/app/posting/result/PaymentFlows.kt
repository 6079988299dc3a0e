/*
 * Maps the ComponentFactory calls onto this package's fragments: the id argument becomes the
 * screen's request key, and every other argument passes through unchanged.
 */
package app.posting.result

import app.checkout.model.Checkout
import app.checkout.model.ComponentFactory
import app.checkout.model.PaymentFlow

/**
 * The screens the ad form opens through ServiceHolder.payment: the checkout of a paid ad's order
 * (the payment step) and the publish result shown once the ad is sent or paid. Each screen sends
 * its outcome to the request key it is given.
 */
object PaymentFlows : ComponentFactory {
    /**
     * Returns the checkout fragment itself, which serves as its own Checkout.
     */
    override fun createAd(adId: String, data: Checkout.CheckoutData): Checkout =
        CheckoutFragment.newInstance(adId, data)

    override fun createAdSearch(searchId: String, result: PaymentFlow.PaymentResult, isPublic: Boolean): PaymentFlow =
        PublishResultFragment.newInstance(searchId, result, isPublic)
}
