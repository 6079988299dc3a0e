/*
 * Converts a classified into a listing card, picking its price label by priority: a rental label
 * first, then a flash-sale label, then the creation date for search-catalog entries, and otherwise
 * a plain price that gets an auction icon for auction entries. The thumbnail and urgent mark are
 * worked out next to it, and missing text fields become empty strings.
 */
package ads.holders

import app.codes.FieldCode
import app.parameters3.catalogType2
import app.parameters3.flash2
import app.parameters3.imageCount
import app.parameters3.locationLabel
import app.parameters3.price2
import app.parameters3.rental2
import app.parameters3.rubric2
import app.parameters3.title3
import app.repository.TranslationRepository
import app.support2.NumberFormats
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import listing.model.ListingItem
import listing.model.PriceLabel

/**
 * Maps a classified to the item shown in a listing.
 */
fun ModelClassified.toListingItem(isFavorite: Boolean, translationRepo: TranslationRepository): ListingItem {
	// The translated prefix is the fallback text whenever a price is missing or the formatter
	// returns null.
	val pricePrefix = translationRepo.translate(FieldCode.Code87643.code)

	// A rental label wins even when flash data is also present; it shows the prefix if
	// formatPrices returns null.
	val price2 = rental2?.let { rental2 ->
		PriceLabel.Default(
			value = rental2.formatPrices(translationRepo) ?: pricePrefix,
			icon = R.drawable.listing_ic_rental
		)
	}
		?: flash2?.let { flash2 ->
			val priceLabel = flash2.flashPrice?.let { price ->
				NumberFormats.instance.currencyFormat.format(price.toFloat()) ?: pricePrefix
			} ?: pricePrefix
			// Unlike the current price, a missing or unformattable average price falls back to an
			// empty string, not to the prefix.
			val oldPrice = flash2.averagePrice?.let { oldPrice ->
				NumberFormats.instance.currencyFormat.format(oldPrice.toFloat()) ?: ""
			} ?: ""
			val timer = flash2.endDate
			PriceLabel.Flash(
				value = priceLabel,
				icon = R.drawable.listing_ic_flash,
				oldPrice = oldPrice,
				endDate = timer
			)
		} ?: if (catalogType2 == CatalogType.SEARCH) {
			// Search-catalog entries carry no price, so the creation date fills the price slot
			// with no icon, or an empty string if the date is missing.
			PriceLabel.Default(
				value = this.creationDate ?: "",
				icon = null
			)
		} else {
			var priceText = pricePrefix
			// this.price2 reads the classified's own price, not the local val being declared; for
			// example, 12500 is passed through currencyFormat, and the prefix is kept if the
			// result is null.
			priceText = this.price2?.let {
				NumberFormats.instance.currencyFormat.format(it.toFloat()) ?: priceText
			} ?: priceText
			PriceLabel.Default(
				value = priceText,
				icon = if (catalogType2 == CatalogType.AUCTION) R.drawable.listing_ic_auction else null
			)
		}
	// Search-catalog entries always use the fixed search image, even when they have their own
	// thumbnail.
	val thumbnail = if (catalogType2 == CatalogType.SEARCH) {
		ImageDescriptor.ResourceDescriptor(R.drawable.search_listing)
	} else {
		this.thumbnail ?: ImageDescriptor.ResourceDescriptor(R.drawable.no_image_listing)
	}

	val isUrgent = urgent?.display ?: false
	// The label is shown only when display is exactly true; a null display counts as not urgent.
	val urgentLabel = if (urgent?.display == true) urgent?.label ?: "" else ""

	// In details, each CRLF becomes a space and each lone LF is dropped, so "A\r\nB\nC" becomes "A
	// BC".
	return ListingItem(
		title = title3,
		imageDescriptor = thumbnail,
		details = subtitle?.replace("\r\n" , " ")?.replace("\n", "") ?: "",
		location = locationLabel ?: "",
		category = rubric2.displayTitle(),
		// The list card shows no distance, 360 view or hidden-price marks for a listed classified.
		distance = null,
		has360Feature = false,
		hasHideFeature = false,
		price = price2,
		isFocused = focus ?: false,
		isUrgent = isUrgent,
		urgentLabel = urgentLabel,
		numberOfImages = imageCount ?: 0,
		isFavorite = isFavorite
	)
}
