/*
 * Supplies, one method each, the image descriptors the rubric list shows for the rubrics it adds
 * on its own.
 */
package app.repository

import eu.fenrifen.core.models.ImageDescriptor

/** The icons of the rubrics the rubric list adds itself: new, recent, favourites and all. */
interface DisclosureLegalType {
    fun allIcon(): ImageDescriptor
    fun newIcon(): ImageDescriptor
    fun favoritesIcon(): ImageDescriptor
    fun recentIcon(): ImageDescriptor
}
