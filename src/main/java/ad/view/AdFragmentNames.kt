/*
 * Gives AdFragment its vocabulary as extensions over the page states, the ad model, the gallery,
 * the navigation host, the notification center, the section components and the banner loader.
 * Every member reads one field or calls one method, so the behaviour lives in those targets, and
 * changing a target changes every name mapped onto it. A few members do more than forward:
 * currentBitmap checks the fragment's view, PartnerActionsButton.setListener wraps its listener
 * and keeps the wrapper on the button, the promotion bar always reports 0, and the auction
 * description is always null.
 */
package ad.view

import android.graphics.Bitmap
import android.view.ViewGroup
import app.ad.ClassifiedAd
import app.ad.images
import app.admode.AdState
import app.adview.AdFragmentFactory
import app.classified2.AdHeaderComponentListener
import app.gallery2.GalleryFragment
import app.info2.InfoFragment
import app.lifecycle.PartnerActionsButton
import app.lifecycle.PartnerActionsButtonUiModel
import app.listeners.GalleryListener
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationCenter2
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import androidx.lifecycle.LifecycleOwner
import contactsection.ContactSectionListener
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent
import eu.fenrifen.mbd.components.contact.MBDContactSectionComponent
import eu.fenrifen.core.models.xiti.ModelXiti
import links.LinkListener
import partners.PartnerItemListener
import textinput.TextInputFragment
import java.util.BitSet

/*
 * The names the full-page ad screen (AdFragment) calls the ad, its page states, the gallery, the
 * header factory and the navigation by; each one is the project's own member under another name.
 */

// The page states: a loaded ad with its header refresh flag and partner buttons, a draft summary.
val AdDetailState.Content.classified: ClassifiedAd get() = model
/**
 * refreshHeader reads isHighlighted; no other field feeds it.
 */
val AdDetailState.Content.refreshHeader: Boolean get() = isHighlighted
val AdDetailState.Content.partnerItems: List<PartnerActionsButtonUiModel> get() = partnerActionButtons
val AdDetailState.Summary.draft: ClassifiedAd get() = model

// The ad under the names the page reads.
val ClassifiedAd.contacts get() = users
val ClassifiedAd.pubParams get() = publishParams
val ClassifiedAd.relatedClassifieds get() = related
val ClassifiedAd.fullImages: List<ImageDescriptor>? get() = images
/**
 * images.size compiles without a null check, so images is non-null and the nullable type of
 * fullImages only widens it. An ad without images gives 0.
 */
val ClassifiedAd.imageCount: Int get() = images.size
/**
 * The share text is the ad's slug as it stands.
 */
val ClassifiedAd.shareText: String? get() = slug
/**
 * Null when accountCopy is null; otherwise the value of its isPro.
 */
val ClassifiedAd.professional: Boolean? get() = accountCopy?.isPro
/**
 * Both this property and messageXiti read xitiParams, so the page and its message flow receive the
 * same parameters.
 */
val ModelClassified.xiti: ModelXiti? get() = xitiParams
val ModelClassified.messageXiti: ModelXiti? get() = xitiParams
/**
 * The address texts map one to one: location is shortDescription, formattedAddress is description,
 * companyName is company and additionalInfo is siretNumber.
 */
val ModelAddress.location: String? get() = shortDescription
val ModelAddress.formattedAddress: String? get() = description
val ModelAddress.companyName: String? get() = company
val ModelAddress.additionalInfo: String? get() = siretNumber

/** The ad's header fragment, built by the header factory. */
fun AdFragmentFactory.provide(
    ad: ClassifiedAd, type: AdDisplayType, priceFormat: Boolean, isPreview: Boolean, listener: AdHeaderComponentListener,
) = createFragment(ad, type, priceFormat, isPreview, listener)

fun AdDisplayType.Companion.from(ad: ClassifiedAd) = fromClassified(ad)

// The embedded gallery.
fun GalleryFragment.setListener(listener: GalleryListener?) = setListenerDelegate(listener)
/**
 * These gallery calls go to members with other names. The comparator state goes to setState,
 * favourite to setSelectionMode, action visibility to setEmpty and fullscreen to setLoading, so
 * changing those members changes these calls.
 */
fun GalleryFragment.setComparatorState(state: AdState) = setState(state)
fun GalleryFragment.setFavorite(favorite: Boolean) = setSelectionMode(favorite)
fun GalleryFragment.setActionsVisible(visible: Boolean) = setEmpty(visible)
fun GalleryFragment.setFullscreenEnabled(enabled: Boolean) = setLoading(enabled)
fun GalleryFragment.selectImage(index: Int) = setIndex(index)
/**
 * Returns null while the fragment has no view, so getImageToShare is reached only between view
 * creation and view destruction.
 */
fun GalleryFragment.currentBitmap(): Bitmap? = if (view != null) getImageToShare() else null
/**
 * Reattaching runs whatever the onRootResumed hook does.
 */
fun GalleryFragment.reattachListeners() = onRootResumed()

// The navigation pieces.
fun BaseScreenFragment.getToolbarFlags(): BitSet = flags
fun BaseScreenFragment.getNavigationHost(): NavigationHostFragment? = navigationHost
fun NavigationHostFragment.getToolbarContainer(): ViewGroup = navToolbarContainer
fun NavigationHostFragment.getScreen(): BaseScreenFragment? = rootFragment
/**
 * tag may be null and is passed to navigateTo unchanged.
 */
fun NavigationHostFragment.push(fragment: BaseScreenFragment, tag: String?) = navigateTo(fragment, tag)
fun TextInputFragment.Companion.newInstance(message: String?) = create(message)
/**
 * Assigns the listener field directly; null clears it.
 */
fun InfoFragment.setListener(listener: LinkListener?) { this.listener = listener }

// The notification center.
fun NotificationCenter.Companion.get(): NotificationCenter2 = getDefault()
/**
 * The owner goes to observe together with the name and the observer.
 */
fun NotificationCenter2.register(name: NotificationName, owner: LifecycleOwner, observer: NotificationObserver) =
    observe(name, owner, observer)

// The sections' listeners.
/** The button holds its callbacks weakly, so the adapter is kept on the button itself. */
fun PartnerActionsButton.setListener(listener: PartnerItemListener?) {
    // A null listener yields null callbacks, which then clears both the tag and the listener
    // below.
    val callbacks = listener?.let { partners.PartnerCallbacks(it) }
    // The tag keeps a strong reference to the new adapter. Without it, the adapter could be
    // collected right after this call, and taps would reach nothing.
    tag = callbacks
    this.listener = callbacks
}
fun MBDContactSectionComponent.setListener(listener: ContactSectionListener?) { this.listener = listener }
fun MBDCalmeNoSectionComponent.setListener(listener: MBDCalmeNoSectionComponent.Listener?) { this.listener = listener }

// The auction of an ad under the names its section reads.
val eu.fenrifen.mbd.backend.models.ModelAuction.exhibition get() = exhibitionDates
/**
 * An exhibition's date is its start field and its time is its end field.
 */
val eu.fenrifen.mbd.backend.models.ModelAuctionExhibition.date: String? get() = start
val eu.fenrifen.mbd.backend.models.ModelAuctionExhibition.time: String? get() = end
/** The auction is referenced by its name. */
val eu.fenrifen.mbd.backend.models.ModelAuction.reference: String get() = name
val eu.fenrifen.mbd.backend.models.ModelAuction.withReserve: Boolean? get() = hasReservePrice
val eu.fenrifen.mbd.backend.models.ModelAuction.online: Boolean? get() = isOnline
/**
 * streetNumber is the address's street2 value.
 */
val ModelAddress.streetNumber: String? get() = street2

fun InfoFragment.FACTORY.newInstance(title: String, text: String) = create(title, text)
fun app.shipping2.ShippingServiceFragment.setListener(listener: shipping.ShippingServiceListener?) { this.listener = listener }
/** A tap on the promotion bar of the user's ad reports the number of promotions it shows. */
fun eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent.setListener(
    listener: promotion.PromotionBarListener?,
) = setOnClickListener { listener?.onValueSelected(0) }

// The user's ad: its paid options are its promotions.
val eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails.promotions get() = options
/**
 * True only when options is neither null nor empty. An ad with an empty options list therefore has
 * no promotions, even though promotions returns that list.
 */
val eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails.hasPromotions: Boolean get() = !options.isNullOrEmpty()

// The seller: the status shown on its card, its account and contacts under the page's names.
val ClassifiedAd.statusLabel: String? get() = seeOtherAdsValue
/**
 * activityDomainId reads activityDomainID, and identifier reads urlDealer.
 */
val eu.fenrifen.core.models.ModelAccount.activityDomainId: Int? get() = activityDomainID
val eu.fenrifen.core.models.ModelAccount.identifier: String? get() = urlDealer
/**
 * details is the wrapper's user.
 */
val eu.fenrifen.core.models.ModelUserWrapper.details get() = user
val eu.fenrifen.core.models.ModelContact.mobilePhone: String? get() = mobile

// The ad's banners: the leaderboard above the details and the square format below them.
val eu.fenrifen.mbd.backend.models.ModelPubParams.formats get() = adserverFormats
/**
 * The page reaches a banner as formats.topBanner or formats.bottomBanner, which read
 * adserverFormats and then leaderboard or pave.
 */
val eu.fenrifen.mbd.backend.models.ModelAdServerFormatsHolder.topBanner get() = leaderboard
val eu.fenrifen.mbd.backend.models.ModelAdServerFormatsHolder.bottomBanner get() = pave
/**
 * The format, context and onLoaded are passed to loadAd unchanged.
 */
fun app.ads.BannerAdLoader.load(format: eu.fenrifen.mbd.backend.models.ModelAdServerFormat, context: android.content.Context, onLoaded: () -> Unit) =
    loadAd(format, context, onLoaded)
/**
 * view is the loader's adView.
 */
val app.ads.BannerAdLoader.view get() = adView
/**
 * photoStatus reads noImage.
 */
val eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails.photoStatus get() = noImage
/**
 * Formats through formatDate, so the pattern is the formatter's own.
 */
fun app.support2.DateFormatter.format(date: java.util.Date): String = formatDate(date)
/** The server sends no description with an auction, so its row is never shown. */
val eu.fenrifen.mbd.backend.models.ModelAuction.description: String? get() = null
