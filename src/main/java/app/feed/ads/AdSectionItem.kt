/*
 * Per-position diff results: add a new section, keep one, or remove one.
 */
package app.feed.ads

import ads.AdType
import ad.view2.AdViewUIModel

sealed class AdSectionItem {
  class Insert(val adViewUIModel: AdViewUIModel, val sectionType: AdType) : AdSectionItem()
  class Unchanged(adViewUIModel: AdViewUIModel) : AdSectionItem()
  object Removed : AdSectionItem()
}
