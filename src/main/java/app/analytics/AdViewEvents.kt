/*
 * Declares event singletons with no parameters. Each Kotlin object is the only instance of its own
 * Event subclass, so a sender passes the object itself and a tracker matches on type or identity,
 * with no fields to read. The four language objects also put their case in the type, so adding a
 * case means adding an object.
 */
package app.analytics

import events.Event

// Events of the ad screen, its comparator, contact section and shipping services. They carry no
// parameters; the trackers tell them apart by type.
object AddFavoriteEvent : Event()
object FavoriteEvent : Event()
object FavoriteAddedEvent : Event()
object FavoriteRemovedEvent : Event()
object EditAdEvent : Event()
object PromoteAdEvent : Event()
object OnlineOptionEvent : Event()
object OfflineOptionEvent : Event()
object ShareAdEvent : Event()
object ContactSellerEvent : Event()
object FollowEvent : Event()
object UnfollowEvent : Event()
object ComparatorAddedEvent : Event()
object ComparatorRemovedEvent : Event()
object ComparatorDismissEvent : Event()
object AdRemovedEvent : Event()
object CommonSpecsShownEvent : Event()
object ContactDialogShownEvent : Event()
object ShippingServiceViewedEvent : Event()
object ShippingContactUsEvent : Event()
object ShippingQuotationEvent : Event()
object ProfileUpdatedEvent : Event()
object ScreenViewedEvent : Event()

// The app's language, sent when an ad's link is opened (per application and language).
object AgriaffairesFrenchEvent : Event()
object GermanAgriaffairesEvent : Event()
object MachineryZoneEvent : Event()
object TrucksCornerEvent : Event()
