/*
 * Holds what one listing entry shows: title, image, texts, price label, image count, flags for
 * focus, urgency, 360 view, hiding and favorite, and an optional distance.
 */
package listing.model

import eu.fenrifen.core.models.ImageDescriptor

data class ListingItem(
  val title: String,
  val imageDescriptor: ImageDescriptor,
  val details: String,
  val category: String,
  val location: String,
  val distance: String?,
  val price : PriceLabel,
  val isFocused : Boolean,
  val isUrgent : Boolean,
  val urgentLabel : String,
  val numberOfImages: Int,
  val has360Feature: Boolean,
  val hasHideFeature: Boolean,
  val isFavorite: Boolean
)
