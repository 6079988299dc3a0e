/*
 * Five main tabs; declaration order sets each constant's ordinal.
 */
package app.dealer.details;

public enum MainTab {
    Ads,
    Dealers,
    DealerAds,
    MyAds,
    Messages
}
