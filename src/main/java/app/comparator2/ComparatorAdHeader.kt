/*
 * Immutable value holding an ad's id, optional image, title, price as text, and favourite flag.
 */
package app.comparator2

import eu.fenrifen.core.models.ImageDescriptor

data class ComparatorAdHeader(
	val id: Int,
	val image: ImageDescriptor?,
	val title: String,
	val price: String,
	val isFavorite: Boolean
)
