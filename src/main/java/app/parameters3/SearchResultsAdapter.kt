/*
 * Binds a mixed list of search results into a RecyclerView: classified listings of several display
 * types, native, parallax and leaderboard ad slots, listing components, a results-count header and
 * a loading footer. getItemViewType maps each item's AdDisplayType to a number from -2 to 8.
 * onCreateViewHolder uses that number to choose a holder, with a card layout when columnMode is 2
 * and a list layout otherwise, and onBindViewHolder fills the holder for the same number. Each
 * flash cell runs a one-second Timer whose ticks post a countdown update through the handler;
 * these timers are kept per holder in flashTimers and cancelled on rebind, recycle and detach.
 * Favourite-icon taps report onItemAdded to the listener, while taps on the rest of a cell first
 * rotate selectionHolder and then report onItemRemoved.
 */
package app.parameters3

import android.graphics.Paint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R

import app.codes.FieldCode
import app.support2.NumberFormats
import app.support2.splitTimeRemaining
import app.support2.weak
import app.adview.AdCellListener
import app.search2.ItemChangeListener
import app.ui3.applyFitListener
import app.ui3.applyScaleType
import app.ui3.loadDescriptor
import app.ui.offer.ItemCardView
import app.classifieds.state.AdContent
import app.classifieds.state.AdListItem
import app.binding.NormalCardCellBinding
import app.binding.NormalListCellBinding
import app.binding.AuctionCardCellBinding
import app.binding.AuctionListCellBinding
import app.binding.RechercheCardCellBinding
import app.binding.RechercheListCellBinding
import app.binding.FlashCardCellBinding
import app.binding.VenteFlashListCellBinding
import app.binding.NativeCardCellBinding
import app.binding.NativeAdCellBinding
import app.binding.ParallaxCardBinding
import app.binding.ParallaxListCellBinding
import app.binding.SearchResultItemBinding
import app.binding.LeaderboardCellBinding
import app.binding.LoadingCellBinding
import ads.holders.AdSlot
import ads.holders.AuctionAdViewHolder
import ads.holders.FlashAdViewHolder
import ads.holders.LeaderboardBannerViewHolder
import ads.holders.ComponentViewHolder
import ads.holders.LoadingViewHolder
import ads.holders.NativeAdViewHolder
import ads.holders.ListingViewHolder
import ads.holders.ParallaxBannerViewHolder
import ads.holders.AdSearchViewHolder
import ads.holders.SearchResultViewHolder
import listing.model.ListingLayout
import app.root.AppContainer

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelFlash

import java.util.Timer
import java.util.TimerTask

/**
 * items is a public var and a null list behaves as empty. imageLoader loads every thumbnail and
 * placeholder. handler receives the countdown runnables that the flash timers post from their own
 * threads.
 */
class SearchResultsAdapter(
    var items: List<AdListItem>?,
    private val rubric: String?,
    listener: ItemChangeListener,
    adCellListener: AdCellListener,
    private val showResultsHeader: Boolean = true,
    private val imageLoader: RequestManager,
    private val handler: Handler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners go through the weak() delegate and are typed nullable, so every call site
     * uses ?.; when a listener is absent, clicks do nothing and isDimmed and isSelected checks
     * read as false through the == true comparisons.
     */
    private var listener: ItemChangeListener? by weak()
    private var adCellListener: AdCellListener? by weak()

    /**
     * When true, the last position is drawn as a loading cell (type -1) instead of its item;
     * getItemCount adds no row for it, so with 10 items position 9 becomes the footer.
     */
    var hasFooter = false

    /**
     * Layout switch: 2 selects card layouts in onCreateViewHolder and any other value selects list
     * layouts; 1 also lets focused items show viewBottom. It is read when holders are created and
     * bound and is not part of the view type number.
     */
    var columnMode = 0
    /**
     * Count shown in the results header (type 5); the adapter only reads it.
     */
    var resultCount = 0
    /**
     * Holds only the timer from the most recent flash bind; the cancel paths work through the
     * per-holder map below.
     */
    private var flashTimer: Timer? = null
    /**
     * One countdown timer per flash holder; an entry is replaced on rebind and is removed and
     * cancelled in onViewRecycled and onDetachedFromRecyclerView.
     */
    private val flashTimers = HashMap<RecyclerView.ViewHolder, Timer>()

    /**
     * Its pending value is compared by pendingId during bind to grey the selected cell, and cell
     * taps call rotate on it with the tapped item.
     */
    val selectionHolder = AdSlot<AdListItem>()

    /**
     * Constructor parameters cannot be delegated properties, so the listeners are assigned to the
     * delegated properties here.
     */
    init {
        this.listener = listener
        this.adCellListener = adCellListener
    }

    /**
     * A null list counts as empty, so nothing is shown, not even the footer, until items is set.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The returned numbers are the keys shared with onCreateViewHolder and onBindViewHolder; -1
     * (footer) and -2 (unmapped display type) both end up as a loading holder.
     */
    override fun getItemViewType(position: Int): Int {
        // Checked before the item lookup so the footer takes the last position even when that item
        // has a displayable type.
        if (hasFooter && position == itemCount - 1) return -1

        // getOrNull keeps an out-of-range position from throwing; the resulting null is passed to
        // AdDisplayType.fromListItem unchanged.
        return when (AdDisplayType.fromListItem(items?.getOrNull(position))) {
            AdDisplayType.Normal         -> 0
            AdDisplayType.Auction        -> 1
            AdDisplayType.Search         -> 2
            AdDisplayType.Flash          -> 3
            AdDisplayType.NativeAd       -> 4
            AdDisplayType.ResultsHeader  -> 5
            AdDisplayType.ParallaxAd     -> 6
            AdDisplayType.LeaderboardAd  -> 7
            AdDisplayType.ListingComponent -> 8
            else                         -> -2
        }
    }

    /**
     * Dispatches on the holder's view type, so each branch casts the holder to the class
     * onCreateViewHolder built for that number. Holders are reused, so branches reset visibility,
     * colours and alpha to defaults before applying item-specific state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                // Assumes every item mapped to Normal is an AdListItem.ClassifiedItem, otherwise
                // the cast below throws; branches 1 to 3 rely on the same rule for their types.
                val item = items?.get(position)
                val adHolder = holder as ListingViewHolder

                adHolder.adTitle.text = (item as AdListItem.ClassifiedItem).classified.title3
                adHolder.adDetail.text = item.classified.subtitle
                adHolder.adCategory.text = item.classified.rubric2.name
                adHolder.adLocation.text = item.classified.location

                val thumbnailDescriptor = item.classified.thumbnail
                // Without a thumbnail descriptor, the placeholder drawable is loaded
                // centre-cropped so a reused holder does not keep the previous item's photo.
                thumbnailDescriptor?.let { imageLoader.loadDescriptor(it).applyFitListener().into(adHolder.adPhoto) }
                    ?: imageLoader.load(R.drawable.no_image_listing)
                        .applyScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(adHolder.adPhoto)

                val rental = item.classified.rental2
                // The rental price row first follows the catalog type, then a non-null rental
                // object overrides that, based on whether formatPrices produced any text.
                when (item.classified.catalogType2) {
                    CatalogType.RENTAL -> adHolder.viewPriceRental.visibility = View.VISIBLE
                    else -> adHolder.viewPriceRental.visibility = View.GONE
                }

                // Example: a non-rental item whose rental formats to non-empty text ends with the
                // row visible, while empty text hides the row even for a RENTAL item.
                if (rental != null) {
                    adHolder.adPriceRental.text = rental.formatPrices()
                    adHolder.viewPriceRental.visibility =
                        if (adHolder.adPriceRental.text.isNullOrEmpty()) View.GONE
                        else View.VISIBLE
                }

                // Three cases: a price is formatted as currency; a missing price with rental data
                // hides the main price and leaves the rental row; a missing price with no rental
                // shows the FieldCode.Code5319 translation.
                if (item.classified.price2 == null) {
                    if (rental != null) {
                        adHolder.adPrice.visibility = View.GONE
                    } else {
                        adHolder.adPrice.visibility = View.VISIBLE
                        adHolder.adPrice.text = AppContainer.repositories.translations.translate(FieldCode.Code5319.code)
                    }
                } else {
                    adHolder.adPrice.visibility = View.VISIBLE
                    adHolder.adPrice.text = "%s".format(NumberFormats.instance.currencyFormat.format(item.classified.price2))
                }
                adHolder.adNumberPhotos.text = item.classified.imagesNumber?.toString()
                // The photo counter hides when imagesNumber is null, since the text is then null.
                adHolder.numberOfImagesView.isVisible = !adHolder.adNumberPhotos.text.isNullOrBlank()
                // Defaults are restored before the focus branch below: grey title text and both
                // accent views hidden.
                adHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                adHolder.viewBottom.visibility = View.GONE
                adHolder.viewTop.visibility = View.GONE

                // Dimmed cells are drawn at 65% opacity and others at full opacity; the branch
                // sets alpha both ways because holders are reused.
                if (adCellListener?.isDimmed(item) == true) adHolder.adConstraintLayout.alpha =
                    0.65f else adHolder.adConstraintLayout.alpha = 1f

                // Selection is matched by pendingId against the slot's pending item; the grey
                // background needs both a match and selection enabled for the session user,
                // otherwise the cell and title stay white.
                val isSelected = item.classified.pendingId == (selectionHolder.pending as? AdListItem.ClassifiedItem)?.classified?.pendingId
                if (!isSelected || !AppContainer.session.user.isSelectionEnabled) {
                    adHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                } else {
                    adHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                }

                // Focus is applied after selection, so it overrides the title colours with a
                // primary background and white text, shows the top accent, and shows the bottom
                // accent only in column mode 1.
                if (item.classified.focus == true) {
                    if (columnMode == 1) {
                        adHolder.viewBottom.visibility = View.VISIBLE
                    }
                    adHolder.viewTop.visibility = View.VISIBLE
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    adHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                }

                // The favourite icon is red when adCellListener.isSelected returns true and
                // outlined black otherwise, including when the listener is absent.
                val alreadyFavorite = adCellListener?.isSelected(item) == true
                adHolder.adFavorite.background = ContextCompat.getDrawable(holder.itemView.context,
                    if (alreadyFavorite) R.drawable.ic_favorite_red
                    else R.drawable.ic_favorite_bordered_black)

                // clic étoile
                adHolder.adFavorite.setOnClickListener { view ->
                    onCompactClick(this, item, view)
                }

                // clic sur le reste de la cellule
                holder.itemView.setOnClickListener { view ->
                    onCompactSelect(this, item, view)
                }
            }

            // Auction cells get the same title, photo, dim, selection, focus and favourite
            // handling as type 0, but without rental data; the whole price container hides when
            // there is no price.
            1 -> {
                val item = items?.get(position)
                val adHolder = holder as AuctionAdViewHolder

                adHolder.adTitle.text = (item as AdListItem.ClassifiedItem).classified.title3
                adHolder.adDetail.text = item.classified.subtitle
                adHolder.adCategory.text = item.classified.rubric2.name
                adHolder.adLocation.text = item.classified.location
                adHolder.adNumberPhotos.text = item.classified.imagesNumber?.toString()
                adHolder.numberOfImagesView.isVisible = !adHolder.adNumberPhotos.text.isNullOrBlank()

                if (item.classified.price2 == null) {
                    adHolder.adPriceContainer.visibility = View.GONE
                } else {
                    adHolder.adPriceContainer.visibility = View.VISIBLE
                    adHolder.adPrice.text = "%s".format(NumberFormats.instance.currencyFormat.format(item.classified.price2))
                }

                val thumbnailDescriptor = item.classified.thumbnail
                thumbnailDescriptor?.let { imageLoader.loadDescriptor(it).applyFitListener().into(adHolder.adPhoto) }
                    ?: imageLoader.load(R.drawable.no_image_listing)
                        .applyScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(adHolder.adPhoto)

                adHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                adHolder.viewBottom.visibility = View.GONE
                adHolder.viewTop.visibility = View.GONE

                if (adCellListener?.isDimmed(item) == true) adHolder.adConstraintLayout.alpha =
                    0.65f else adHolder.adConstraintLayout.alpha = 1f

                val isSelected = item.classified.pendingId == (selectionHolder.pending as? AdListItem.ClassifiedItem)?.classified?.pendingId
                if (!isSelected || !AppContainer.session.user.isSelectionEnabled) {
                    adHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                } else {
                    adHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                }

                if (item.classified.focus == true) {
                    if (columnMode == 1) {
                        adHolder.viewBottom.visibility = View.VISIBLE
                    }
                    adHolder.viewTop.visibility = View.VISIBLE
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    adHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                }

                val alreadyFavorite = adCellListener?.isSelected(item) == true
                adHolder.adFavorite.background = ContextCompat.getDrawable(holder.itemView.context,
                    if (alreadyFavorite) R.drawable.ic_favorite_red
                    else R.drawable.ic_favorite_bordered_black)

                // favori
                adHolder.adFavorite.setOnClickListener { view ->
                    onFavoriteClick(this, item, view)
                }

                // sélection via le reste de la cellule
                holder.itemView.setOnClickListener { view ->
                    onDetailsClick(this, item, view)
                }
            }

            // Search cells always show the fixed search_listing drawable instead of a thumbnail,
            // plus a creation date that is hidden when null. adSubtitle is accessed with ?. so it
            // is set only when the holder provides it.
            2 -> {
                val item = items?.get(position)
                val adHolder = holder as AdSearchViewHolder

                adHolder.adTitle.text = (item as AdListItem.ClassifiedItem).classified.title3
                imageLoader.load(R.drawable.search_listing)
                    .applyScaleType(ImageView.ScaleType.CENTER_CROP)
                    .into(adHolder.adPhoto)
                adHolder.adCategory.text = item.classified.rubric2.name
                adHolder.adSubtitle?.text = item.classified.subtitle
                adHolder.adLocation.text = item.classified.location
                adHolder.adDate.text = item.classified.creationDate
                adHolder.adDate.visibility = if (item.classified.creationDate == null) View.GONE else View.VISIBLE
                adHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                adHolder.viewBottom.visibility = View.GONE
                adHolder.viewTop.visibility = View.GONE

                if (adCellListener?.isDimmed(item) == true) adHolder.adConstraintLayout.alpha =
                    0.65f else adHolder.adConstraintLayout.alpha = 1f

                val isSelected = item.classified.pendingId == (selectionHolder.pending as? AdListItem.ClassifiedItem)?.classified?.pendingId
                if (!isSelected || !AppContainer.session.user.isSelectionEnabled) {
                    adHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                } else {
                    adHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                }

                if (item.classified.focus == true) {
                    if (columnMode == 1) {
                        adHolder.viewBottom.visibility = View.VISIBLE
                    }
                    adHolder.viewTop.visibility = View.VISIBLE
                    adHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    adHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                }

                val alreadyFavorite = adCellListener?.isSelected(item) == true
                adHolder.adFavorite.setBackground(ContextCompat.getDrawable(holder.itemView.context,
                    if (alreadyFavorite) R.drawable.ic_favorite_red
                    else R.drawable.ic_favorite_bordered_black))

                // favori
                adHolder.adFavorite.setOnClickListener { view ->
                    onSearchClick(this, item, view)
                }

                // clic sur le reste de la cellule (sélection)
                holder.itemView.setOnClickListener { view ->
                    onSearchSelect(this, item, view)
                }
            }

            // Flash cells load the thumbnail first; then any countdown still running for this
            // holder is stopped before a new one may start.
            3 -> {
                val item = items?.get(position)
                val classified = (item as AdListItem.ClassifiedItem).classified
                // The holder is cast inline in both image paths because flashHolder is declared
                // only after this chain.
                classified.thumbnail?.let { imageLoader.loadDescriptor(it).applyFitListener().into((holder as FlashAdViewHolder).adPhoto) }
                    ?: imageLoader.load(R.drawable.no_image_listing)
                        .applyScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into((holder as FlashAdViewHolder).adPhoto)

                val flashHolder = holder as FlashAdViewHolder

                // Cancels the timer from this holder's previous bind, so a reused holder does not
                // receive ticks for two items at once.
                flashTimers.remove(holder)?.cancel()
                val flash = classified.flash2
                // Prices and the countdown are set only when the classified carries flash data.
                if (flash != null) {
                    if (flash.flashPrice == null){
                        flashHolder.adPrice.visibility = View.GONE
                    }else {
                        flashHolder.adPrice.visibility = View.VISIBLE
                        flashHolder.adPrice.text = "%s".format(NumberFormats.instance.currencyFormat.format(flash.flashPrice))
                    }

                    if (flash.averagePrice == null) {
                        flashHolder.adPreviousPrice.visibility = View.GONE
                    } else {
                        flashHolder.adPreviousPrice.visibility = View.VISIBLE
                        flashHolder.adPreviousPrice.text = "%s".format(NumberFormats.instance.currencyFormat.format(flash.averagePrice))
                        // The average price is shown struck through as the earlier price;
                        // assigning paintFlags replaces any other flags on that text view.
                        flashHolder.adPreviousPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    }

                    // A new Timer is created on every bind of a flash cell; the holder's previous
                    // timer is cancelled above and the new one is kept per holder in flashTimers.
                    flashTimer = Timer()
                    // Stored under the holder before scheduling so the cancel paths in this
                    // adapter can find it.
                    flashTimer?.let { flashTimers[holder] = it }
                    // Fires at once and then every 1000 ms on the Timer's own thread; each tick
                    // only posts a FlashCountdownRunnable to handler, which then updates the view.
                    flashTimer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            handler.post(FlashCountdownRunnable(flash, holder))
                        }
                    }, 0, 1000)
                }

                flashHolder.adTitle.text = classified.title3
                flashHolder.adDetail.text = classified.subtitle
                flashHolder.adCategory.text = classified.rubric2.name
                flashHolder.adLocation.text = classified.location
                flashHolder.adNumberPhotos.text = classified.imagesNumber?.toString()
                flashHolder.numberOfImagesView.isVisible = !flashHolder.adNumberPhotos.text.isNullOrBlank()
                flashHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                // viewBottom is reset only in column mode 1, the only mode in which the focus
                // branch below shows it.
                if (columnMode == 1) {
                    flashHolder.viewBottom.visibility = View.GONE
                }
                flashHolder.viewTop.visibility = View.GONE

                if (adCellListener?.isDimmed(item) == true) flashHolder.adConstraintLayout.alpha =
                    0.65f else flashHolder.adConstraintLayout.alpha = 1f

                val isSelected = classified.pendingId == (selectionHolder.pending as? AdListItem.ClassifiedItem)?.classified?.pendingId
                if (!isSelected || !AppContainer.session.user.isSelectionEnabled) {
                    flashHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    flashHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                } else {
                    flashHolder.adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    flashHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                }

                if (classified.focus == true) {
                    if (columnMode == 1) {
                        flashHolder.viewBottom.visibility = View.VISIBLE
                    }
                    flashHolder.viewTop.visibility = View.VISIBLE
                    flashHolder.adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    flashHolder.adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                }

                val alreadyFavorite = adCellListener?.isSelected(item) == true
                flashHolder.adFavorite.setBackground(ContextCompat.getDrawable(holder.itemView.context,
                    if (alreadyFavorite) R.drawable.ic_favorite_red
                    else R.drawable.ic_favorite_bordered_black))

                // favori
                flashHolder.adFavorite.setOnClickListener { view ->
                    onCardClick(this, item, view)
                }

                // clic sur le reste de la cellule
                holder.itemView.setOnClickListener { view ->
                    onCardSelect(this, item, view)
                }
            }

            // Native ad cells return without touching the holder if the item is missing, its
            // content is not a SecondaryAdLoader, or no native ad is available yet.
            4 -> {
                val item = items?.get(position) ?: return

                if (item is AdListItem.AdItem && holder is NativeAdViewHolder) {
                    val secondaryAdLoader = item.content as? AdContent.SecondaryAdLoader ?: return
                    val nativeAd = secondaryAdLoader.nativeAdLoader?.nativeAd ?: return

                    holder.bindNativeAd(nativeAd)
                    holder.nativeAdLayout.isVisible = true
                    // Fades the layout to full opacity over 200 ms once it is visible.
                    holder.nativeAdLayout.animate().alpha(1f).setDuration(200)
                }
            }

            // When showResultsHeader is false, the holder keeps whatever text it had.
            5 -> {
                if (showResultsHeader) {
                    val translations = AppContainer.repositories.translations
                    val noResultLabel = translations.translate(FieldCode.ResultsLabel.code)
                    val rightResultLabel = translations.translate(FieldCode.Code5272.code)
                    val adHolder = holder as SearchResultViewHolder
                    // With no rubric the text is the count followed by the ResultsLabel
                    // translation, for example 42 and label L give "42 L". Otherwise, in the
                    // Code5272 translation %nombre% becomes the count and %rubric% becomes the
                    // rubric.
                    adHolder.searchResult.text = if (rubric.isNullOrEmpty()) {
                        "%results% %label%".replace("%results%", resultCount.toString()).replace("%label%", noResultLabel)
                    } else {
                        rightResultLabel.replace("%nombre%", resultCount.toString()).replace("%rubric%", rubric.toString())
                    }
                }
            }

            // Parallax cells bind only AdItems with Parallax format. The banner and image are
            // shown and faded in before the ad view is looked up, so they stay visible even when
            // no banner view is available.
            6 -> {
                val item = items?.get(position)

                // Vérifie que c’est un AdItem Parallax
                if (item is AdListItem.AdItem && item.formatType == AdFormatType.Parallax) {
                    if (holder is ParallaxBannerViewHolder) {
                        holder.parallaxBanner.isVisible = true
                        holder.parallaxImageView.isVisible = true
                        holder.parallaxBanner.animate().alpha(1f).setDuration(200)

                        // The loaded banner view is handed to the holder through attachToBanner;
                        // with no PrimaryAdLoader or no adView the bind stops here.
                        val adManagerView = (item.content as? AdContent.PrimaryAdLoader)?.bannerAdLoader?.adView ?: return
                        holder.attachToBanner(adManagerView)
                    }
                }
            }

            // getOrNull and the safe cast end the bind for out-of-range positions or items that
            // are not AdItems.
            7 -> {
                val item = items?.getOrNull(position) as? AdListItem.AdItem ?: return

                // The banner is attached and shown only when the holder's current adapter position
                // equals the position being bound; the banner is still shown when no ad view is
                // available.
                val currentPosition = holder.adapterPosition
                val shouldDisplay = currentPosition == position

                if (shouldDisplay && holder is LeaderboardBannerViewHolder) {
                    val adManagerView = (item.content as? AdContent.PrimaryAdLoader)?.bannerAdLoader?.adView
                    if (adManagerView != null) {
                        holder.addPubView(adManagerView)
                    }

                    // Active l’affichage après ajout
                    holder.leaderboardBanner.isVisible = true
                    holder.leaderboardBanner.animate().alpha(1f).setDuration(200)
                }
            }

            // Listing components bind AdListItem.FlashItem rather than ClassifiedItem, and any
            // other item ends the bind. The component binds its own data with the shared image
            // loader; the adapter wires clicks and applies dimming to the whole item view.
            8 -> {
                val listingItem = items?.getOrNull(position) as? AdListItem.FlashItem ?: return
                val componentHolder = holder as ComponentViewHolder
                componentHolder.component.bindItem(listingItem.data, imageLoader)

                // Interactions ou effets visuels spécifiques
                componentHolder.component.getFavoriteButton().setOnClickListener {
                    onFlashFavoriteClick(this, listingItem, it)
                }

                componentHolder.itemView.setOnClickListener {
                    onFlashClick(this, listingItem, it)
                }

                if (adCellListener?.isDimmed(listingItem) == true) componentHolder.itemView.alpha = 0.65f
                else componentHolder.itemView.alpha = 1f
            }

            else -> {
                // Footer (-1) and unmapped (-2) types both receive a LoadingViewHolder, whose
                // indicator is set to indeterminate.
                if (holder is LoadingViewHolder) holder.loadingIndicator.isIndeterminate = true
            }
        }
    }

    /**
     * The layout is fixed when the holder is created: types 0 to 4 and 6 inflate the card variant
     * when columnMode is 2 and the list variant otherwise, while the header (5) and leaderboard
     * (7) each have a single layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> if (columnMode == 2) {
                ListingViewHolder(NormalCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ListingViewHolder(NormalListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            1 -> if (columnMode == 2) {
                AuctionAdViewHolder(AuctionCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                AuctionAdViewHolder(AuctionListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            2 -> if (columnMode == 2) {
                AdSearchViewHolder(RechercheCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                AdSearchViewHolder(RechercheListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            3 -> if (columnMode == 2) {
                FlashAdViewHolder(FlashCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                FlashAdViewHolder(VenteFlashListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            4 -> if (columnMode == 2) {
                NativeAdViewHolder(NativeCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                NativeAdViewHolder(NativeAdCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            5 -> SearchResultViewHolder(SearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            6 -> if (columnMode == 2) {
                ParallaxBannerViewHolder(ParallaxCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ParallaxBannerViewHolder(ParallaxListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            7 -> LeaderboardBannerViewHolder(LeaderboardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            8 -> {
                // The listing component is built in code, not inflated with a parent, so it is
                // given explicit RecyclerView layout params: full width and a height that wraps
                // its content.
                val layout = if (columnMode == 2) ListingLayout.CARD else ListingLayout.LIST
                val component = ItemCardView(parent.context, layout)
                component.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                ComponentViewHolder(component)
            }

            else -> LoadingViewHolder(LoadingCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Stops the countdown of a recycled flash holder and drops its map entry; holders of other
     * types have no entry, so remove returns null.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        flashTimers.remove(holder)?.cancel()
    }

    /**
     * Cancels every remaining countdown when the adapter leaves its RecyclerView and clears the
     * map so it no longer references any holder.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        flashTimers.values.forEach { it.cancel() }
        flashTimers.clear()
    }

    /**
     * The click handlers receive the adapter explicitly. Favourite-style taps only report
     * onItemAdded. Cell taps rotate selectionHolder with the item before reporting onItemRemoved,
     * so the slot is already updated when the listener runs.
     */
    companion object {
        private fun onDetailsClick(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.selectionHolder.rotate(item)
            adapter.listener?.onItemRemoved(item)
        }
        private fun onFavoriteClick(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.listener?.onItemAdded(item)
        }

        private fun onCardClick(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.listener?.onItemAdded(item)
        }
        private fun onCardSelect(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.selectionHolder.rotate(item)
            adapter.listener?.onItemRemoved(item)
        }

        private fun onFlashFavoriteClick(adapter: SearchResultsAdapter,flashItem: AdListItem.FlashItem,view: View
        ) {
            adapter.listener?.onItemAdded(flashItem)
        }
        private fun onFlashClick(adapter: SearchResultsAdapter, flashItem: AdListItem.FlashItem, view: View
        ) {
            adapter.selectionHolder.rotate(flashItem)
            adapter.listener?.onItemRemoved(flashItem)
        }

        private fun onCompactClick(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.listener?.onItemAdded(item)
        }
        private fun onCompactSelect(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.selectionHolder.rotate(item)
            adapter.listener?.onItemRemoved(item)
        }

        private fun onSearchClick(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.listener?.onItemAdded(item)
        }
        private fun onSearchSelect(adapter: SearchResultsAdapter, item: AdListItem, view: View) {
            adapter.selectionHolder.rotate(item)
            adapter.listener?.onItemRemoved(item)
        }
    }

    /**
     * Holds the holder it was created with; its timer is cancelled when that holder is rebound or
     * recycled.
     */
    private class FlashCountdownRunnable(private val flash: ModelFlash, private val holder: RecyclerView.ViewHolder) : Runnable {
        /**
         * Runs once per timer tick on the thread that handler posts to, and does nothing when the
         * flash has no end date.
         */
        override fun run() {
            flash.endDate?.let {
                // splitTimeRemaining yields two pairs, destructured here as day and hour, then
                // minute and second.
                val (dayHour, minuteSecond) = it.splitTimeRemaining()
                val translations = AppContainer.repositories.translations
                // The translation is fetched again on every tick, and its %day%, %hour%, %minute%
                // and %second% tokens are replaced with those parts. The holder cast holds because
                // this runnable is only created in the flash branch.
                val translation = translations.translate(FieldCode.Code70317.code)
                (holder as FlashAdViewHolder).adTimeLeft.text = translation.replace("%day%", dayHour.first).replace("%hour%", dayHour.second).replace("%minute%", minuteSecond.first).replace("%second%", minuteSecond.second)
            }
        }
    }
}
