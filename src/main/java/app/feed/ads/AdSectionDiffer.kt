/*
 * Compares the previous and new ad type lists and maps positions to AdSectionItems for
 * FragmentTransitions.applyDiff. Removed and unchanged entries are keyed by their old position,
 * and inserts by keys counting up from the previous list's size.
 */
package app.feed.ads

import ads.AdType
import app.feed.ads.AdSectionItem.Insert
import app.feed.ads.AdSectionItem.Removed
import app.feed.ads.AdSectionItem.Unchanged
import ad.view2.AdViewUIModel

object AdSectionDiffer {
  fun diff(
    previousList: List<AdType>,
    newList: List<AdType>,
    adViewUIModel: AdViewUIModel
  ): LinkedHashMap<Int, AdSectionItem> {
    val adSectionMap = linkedMapOf<Int, AdSectionItem>()
    // Items left over in the new list are appended after the previous list's positions
    var indexOffset = previousList.size
    var oldListIndex = 0
    var newListIndex = 0

    fun inserted(type: AdType) {
      adSectionMap[indexOffset] = Insert(adViewUIModel, type)
      indexOffset++
      newListIndex++
    }

    fun unchanged(type: AdType) {
      adSectionMap[oldListIndex] = Unchanged(adViewUIModel)
      newListIndex++
    }

    // Matching is greedy. A mismatch removes the old entry and tries the same new entry against
    // the next old one, so new items are inserted only once the old list runs out. Example: old
    // [A], new [B, A] gives 0→Removed, 1→Insert B, 2→Insert A.
    while (oldListIndex < previousList.size || newListIndex < newList.size) {
      when {
        oldListIndex >= previousList.size -> inserted(newList[newListIndex])
        newListIndex >= newList.size -> adSectionMap[oldListIndex] = Removed
        previousList[oldListIndex] == newList[newListIndex] -> {
          unchanged(newList[newListIndex])
        }
        else -> adSectionMap[oldListIndex] = Removed
      }
      oldListIndex++
    }

    return adSectionMap
  }
}
