/*
 * Creates a Checkout for an ad and a PaymentFlow for a search.
 */
package app.checkout.model;

public interface ComponentFactory {
    Checkout createAd(String adId, Checkout.CheckoutData data);
    PaymentFlow createAdSearch(String searchId, PaymentFlow.PaymentResult result, boolean isPublic);
}
