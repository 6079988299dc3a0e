/*
 * Orders purposes by where their ids appear among the purposeId values of a flat category list.
 */
package consent.purposes

import io.didomi.sdk.Purpose

class PurposeCategoryComparator(private val categories: List<PurposeCategory>) :
    Comparator<Purpose> {
    override fun compare(purpose1: Purpose, purpose2: Purpose): Int {
        // Unmatched purposes keep Int.MAX_VALUE and sort last: with categories [A, B], id B gets
        // index 1 and precedes an unlisted id.
        val defaultIndex = Int.MAX_VALUE

        var purpose1Index = defaultIndex
        var purpose2Index = defaultIndex

        for ((index, category) in categories.withIndex()) {
            if (purpose1.getPurposeId() == category.purposeId) {
                purpose1Index = index
            } else if (purpose2.getPurposeId() == category.purposeId) {
                purpose2Index = index
            }
        }

        return purpose1Index.compareTo(purpose2Index)
    }
}
