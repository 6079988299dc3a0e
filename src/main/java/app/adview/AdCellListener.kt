/*
 * Only isFavorite must be implemented; the defaults treat an ad as not seen, always let its star
 * be toggled, and make the toggle do nothing.
 */
package app.adview

import app.classifieds.state.AdListItem

/**
 * What a results list asks its screen about each ad cell: whether the ad is a favourite (its star
 * is filled), whether it was already seen (the cell is dimmed), whether its star may be toggled,
 * and the star's toggle. The list calls the first two as isSelected and isDimmed.
 */
interface AdCellListener {
    fun isFavorite(model: AdListItem): Boolean
    fun isSaved(model: AdListItem): Boolean = false
    fun canToggleFavorite(model: AdListItem): Boolean = true
    fun toggleItem(model: AdListItem) {}

    /**
     * Both methods forward, so overriding isFavorite and isSaved changes what the list shows.
     */
    fun isSelected(item: AdListItem): Boolean = isFavorite(item)
    fun isDimmed(item: AdListItem): Boolean = isSaved(item)
}
