/*
 * Contract for the purposes screens: implementers receive the purpose or category whose switch
 * moved and its new state.
 */
package consent.purposes

import io.didomi.sdk.Purpose

/** Told when the user moves the switch of a purpose or a category row (states 0, 1, 2). */
interface BrandRepository {
    fun onPurposeStateChanged(purpose: Purpose, state: Int)

    fun onCategoryStateChanged(category: PurposeCategory, state: Int)
}
