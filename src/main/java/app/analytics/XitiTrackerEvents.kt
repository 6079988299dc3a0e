/*
 * Supplies XitiTracker with names for the events it maps. It has type aliases over existing event
 * classes, three options-step classes that hold an Activity and an ad, and a uniform xiti
 * extension over classes that keep their parameters in xitiParams. It also has screen classes that
 * each hold one ModelXiti, and singleton gesture objects. Aliases and extensions add no runtime
 * types or state; only the classes and objects declared here do. A tracker therefore matches an
 * event by its class and reads xiti where the class carries parameters.
 */
package app.analytics

import android.app.Activity
import app.ad.ClassifiedAd
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

// The events XitiTracker maps to Xiti screens and gestures. Where FirebaseAnalyticsTracker reports
// the same screen (same chapter and name), the Xiti name stands for that event class.
typealias LoginScreenEvent = ActivityCancelEvent
/**
 * A typealias is another name for the same class, so "is HomeScreenEvent" is true for every
 * ActivityDismissEvent. No two aliases here share a target, so each Xiti name picks out exactly
 * one class.
 */
typealias HomeScreenEvent = ActivityDismissEvent
typealias SearchListScreenEvent = ActivityXitiCancelEvent
typealias SelectionListScreenEvent = SelectionListEvent
typealias SupportContactScreenEvent = ActivityOnlyEvent
typealias AdminAppScreenEvent = AdminAppEvent
typealias SearchAlertsScreenEvent = ActivityXitiEvent
typealias PostAdIdentificationScreenEvent = ActivityClassifiedScrollEvent
typealias PostAdDescriptionScreenEvent = ActivityClassifiedXitiSwipeEvent
typealias PostAdContactScreenEvent = ActivityClassifiedXitiTapEvent
/**
 * This alias, AdOptionsChoiceScreenEvent and EditAdOptionsScreenEvent target classes declared in
 * this file. PostAdOptionsScreenEvent and AdOptionsEvent are therefore one class, built with an
 * Activity and an ad.
 */
typealias PostAdOptionsScreenEvent = AdOptionsEvent
typealias PostAdConfirmationScreenEvent = ActivityClassifiedOpenEvent
typealias PostAdCongratulationsScreenEvent = ClassifiedXitiTapEvent
typealias AdOptionsDescriptionScreenEvent = ActivityClassifiedXitiResumeEvent
typealias AdOptionsContactScreenEvent = ActivityClassifiedXitiShowEvent
typealias AdOptionsChoiceScreenEvent = OptionsEvent
typealias AdOptionsConfirmationScreenEvent = ActivityClassifiedViewEvent
typealias AdOptionsCongratulationsScreenEvent = ClassifiedXitiViewEvent
typealias EditAdDescriptionScreenEvent = ActivityClassifiedXitiReloadEvent
typealias EditAdContactScreenEvent = ActivityClassifiedXitiEvent
typealias EditAdOptionsScreenEvent = EditOptionsEvent
typealias EditAdConfirmationScreenEvent = ActivityClassifiedEvent
typealias EditAdCongratulationsScreenEvent = ClassifiedXitiEvent
typealias DirectoryListScreenEvent = ActivityXitiShowEvent
typealias BackOfficeListScreenEvent = BackOfficeListEvent
typealias AdReplyShowNumberScreenEvent = XitiSubmitEvent
typealias AdReplyEmailFormScreenEvent = XitiOpenEvent
typealias AdReplyShowAddressScreenEvent = XitiRefreshEvent

// Screens that FirebaseAnalyticsTracker reports as the options step of each flow.
class AdOptionsEvent(val activity: Activity, val classified: ClassifiedAd) : Event()
/**
 * The three options classes have identical fields but stay separate types, so the post-ad,
 * ad-options and edit-ad options steps are told apart by class alone.
 */
class OptionsEvent(val activity: Activity, val classified: ClassifiedAd) : Event()
class EditOptionsEvent(val activity: Activity, val classified: ClassifiedAd) : Event()

// The same tracking parameters under the name XitiTracker reads them by.
val ActivityXitiCancelEvent.xiti: ModelXiti get() = xitiParams
/**
 * SelectionListEvent, like BackOfficeListEvent below, yields a nullable ModelXiti, so readers of
 * xiti on those two must handle null; the others return non-null.
 */
val SelectionListEvent.xiti: ModelXiti? get() = xitiParams
/**
 * Extensions resolve on the static type. Code that holds one of these as Event sees no xiti until
 * it casts, as in (event as ActivityXitiEvent).xiti, and each read returns xitiParams as it is at
 * that moment.
 */
val ActivityXitiEvent.xiti: ModelXiti get() = xitiParams
val ActivityClassifiedXitiSwipeEvent.xiti: ModelXiti get() = xitiParams
val ClassifiedXitiTapEvent.xiti: ModelXiti get() = xitiParams
val ClassifiedXitiEvent.xiti: ModelXiti get() = xitiParams
val ActivityXitiShowEvent.xiti: ModelXiti get() = xitiParams
val BackOfficeListEvent.xiti: ModelXiti? get() = xitiParams
val XitiSubmitEvent.xiti: ModelXiti get() = xitiParams
val XitiOpenEvent.xiti: ModelXiti get() = xitiParams
val XitiRefreshEvent.xiti: ModelXiti get() = xitiParams

// Screens sent with their tracking parameters.
class AdReplyCallScreenEvent(val xiti: ModelXiti) : Event()
/**
 * Unlike the objects below, these are plain classes. Each send builds a new instance with its own
 * non-null ModelXiti, and two instances with the same parameters are not equal, because no equals
 * is declared.
 */
class AdReplyEmailCancelScreenEvent(val xiti: ModelXiti) : Event()
class AdReplyEmailSendScreenEvent(val xiti: ModelXiti) : Event()
class BackOfficeDetailScreenEvent(val xiti: ModelXiti) : Event()
class ClassifiedDetailScreenEvent(val xiti: ModelXiti) : Event()
class ComparatorListScreenEvent(val xiti: ModelXiti) : Event()
class DirectoryDetailScreenEvent(val xiti: ModelXiti) : Event()
class ProReplyCallScreenEvent(val xiti: ModelXiti) : Event()
class ProReplyEmailCancelScreenEvent(val xiti: ModelXiti) : Event()
class ProReplyEmailFormScreenEvent(val xiti: ModelXiti) : Event()
class ProReplyEmailSendScreenEvent(val xiti: ModelXiti) : Event()
class ProReplyShowNumberScreenEvent(val xiti: ModelXiti) : Event()
class ProSellerSiteScreenEvent(val xiti: ModelXiti) : Event()
class ProShowcaseScreenEvent(val xiti: ModelXiti) : Event()

// Gestures (clicks) with no data of their own.
object AdOptionsBrandChoiceEvent : Event()
/**
 * Each gesture object is shared by every sender and carries nothing, so the mapping from object to
 * Xiti click is fixed per type and cannot vary per call.
 */
object AdminLoginNavEvent : Event()
object AlertEditSearchEvent : Event()
object AlertSearchResultsEvent : Event()
object BackOfficeBulkOptionsEvent : Event()
object BackOfficeContactEditEvent : Event()
object BackOfficeDetailAddOptionEvent : Event()
object BackOfficeDetailAddPhotoEvent : Event()
object BackOfficeDetailDeleteEvent : Event()
object BackOfficeDetailEditEvent : Event()
object BackOfficeDetailEditOptionsEvent : Event()
object BackOfficeDetailPauseEvent : Event()
object BackOfficeDetailResumeEvent : Event()
object BackOfficeListDeleteEvent : Event()
object BackOfficeListEditEvent : Event()
object BackOfficeListEditOptionsEvent : Event()
object BackOfficeListPauseEvent : Event()
object BackOfficeListResumeEvent : Event()
object BackOfficeRepublishFreeEvent : Event()
object BackOfficeSearchEvent : Event()
object BackOfficeSortEvent : Event()
object ClassifiedAddFavoriteEvent : Event()
object ClassifiedFollowProEvent : Event()
object ClassifiedShareAppEvent : Event()
object ClassifiedToolsAddFavoriteEvent : Event()
object ClassifiedToolsRemoveFavoriteEvent : Event()
object ClassifiedTransportEvent : Event()
object ClassifiedUnfollowProEvent : Event()
object CreateAccountActionEvent : Event()
object DirectoryAddFavoriteEvent : Event()
object DirectoryChangeAddressEvent : Event()
object DirectoryDetailFilterEvent : Event()
object DirectoryDetailResetFiltersEvent : Event()
object DirectoryDetailSortEvent : Event()
object DirectoryFollowProEvent : Event()
object DirectoryGalleryViewEvent : Event()
object DirectoryListFilterEvent : Event()
object DirectoryListResetFiltersEvent : Event()
object DirectoryListSortEvent : Event()
object DirectoryListingViewEvent : Event()
object DirectoryMoreInfoEvent : Event()
object DirectoryRemoveFavoriteEvent : Event()
object DirectoryUnfollowProEvent : Event()
object EditAdBrandChoiceEvent : Event()
object ForgotPasswordSendEvent : Event()
object HomeAutocompleteSearchEvent : Event()
object HomeDirectoryLinkEvent : Event()
object HomeGeolocSearchEvent : Event()
object HomeRentalLinkEvent : Event()
object HomeSearchLinkEvent : Event()
object HomeTextSearchEvent : Event()
object ListTextSearchEvent : Event()
object LoginActionEvent : Event()
object MessagesScreenEvent : Event()
object PostAdBrandChoiceEvent : Event()
object PostAdRubricAutocompleteEvent : Event()
object PostAdRubricPopinEvent : Event()
object PostAnotherAdNavEvent : Event()
/**
 * Rubric1Event to Rubric5Event, and RubricTop1Event to RubricTop5Event, hold a position from 1 to
 * 5 in the type. Picking the third entry sends Rubric3Event, and a sixth position would need a new
 * object.
 */
object Rubric1Event : Event()
object Rubric2Event : Event()
object Rubric3Event : Event()
object Rubric4Event : Event()
object Rubric5Event : Event()
object RubricTop1Event : Event()
object RubricTop2Event : Event()
object RubricTop3Event : Event()
object RubricTop4Event : Event()
object RubricTop5Event : Event()
object SaveAlertEvent : Event()
object SearchListAddFavoriteEvent : Event()
object SearchListFilterEvent : Event()
object SearchListGalleryViewEvent : Event()
object SearchListListingViewEvent : Event()
object SearchListRemoveFavoriteEvent : Event()
object SearchListResetFiltersEvent : Event()
object SearchListSortEvent : Event()
object SelectionFavoritesNavEvent : Event()
object SelectionRemoveFavoriteEvent : Event()
object SupportFormValidateEvent : Event()
object TransportPresentationScreenEvent : Event()
object TransportQuoteEvent : Event()
object TransporterSignUpEvent : Event()
object TransportersChoiceScreenEvent : Event()
object TransportersChoiceValidateEvent : Event()
object ClassifiedAddToComparatorEvent : Event()
object ClassifiedLinksEvent : Event()
object ClassifiedRemoveFromComparatorEvent : Event()
object ComparatorAddFavoriteEvent : Event()
object ComparatorContactEvent : Event()
object ComparatorHideCommonDetailsEvent : Event()
object ComparatorRemoveEvent : Event()
object ComparatorRemoveFavoriteEvent : Event()
/**
 * These message gestures are different types from DeleteEvent, SpamEvent, ResendEvent and
 * RestoreEvent of the inbox events, so matching one set never matches the other.
 */
object DeleteMessageEvent : Event()
/**
 * The financing column and partner events come as one general pair and several prefixed pairs,
 * each its own object, so every variant is matched separately.
 */
object FinancingAaDeColumnEvent : Event()
object FinancingAaDePartnerEvent : Event()
object FinancingColumnEvent : Event()
object FinancingMzColumnEvent : Event()
object FinancingMzPartnerEvent : Event()
object FinancingPartnerEvent : Event()
object FinancingTcColumnEvent : Event()
object FinancingTcPartnerEvent : Event()
object InsurancePartnerEvent : Event()
object MarkSpamEvent : Event()
object ResendMessageEvent : Event()
object RestoreMessageEvent : Event()
object SearchMessagesEvent : Event()
object TranslateMessageEvent : Event()
object UnmarkSpamEvent : Event()
object ViewMessageEvent : Event()
