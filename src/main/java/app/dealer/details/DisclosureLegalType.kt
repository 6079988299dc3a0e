/*
 * There are five list kinds, and a caller picks a screen's analytics by the constant it passes.
 */
package app.dealer.details

/** Which list a filters screen filters: it picks the analytics events of its reset and apply. */
enum class DisclosureLegalType {
    Ads,
    Dealers,
    DealerAds,
    MyAds,
    Messages
}
