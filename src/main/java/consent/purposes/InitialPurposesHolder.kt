/*
 * Holds four purpose sets side by side (consent-enabled, consent-disabled,
 * legitimate-interest-enabled and legitimate-interest-disabled) and compares them as one value.
 */
package consent.purposes

import io.didomi.sdk.Purpose

/**
 * Class storing initial purposes
 */
data class InitialPurposesHolder(
    val enabledPurposes: Set<Purpose>,
    val disabledPurposes: Set<Purpose>,
    val enabledLegitimatePurposes: Set<Purpose>,
    val disabledLegitimatePurposes: Set<Purpose>
) {
    /**
     * Two holders are equal only when all four sets match their counterparts, and set equality
     * ignores order, so {A, B} equals {B, A}.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitialPurposesHolder) return false
        if (enabledPurposes != other.enabledPurposes) return false
        if (disabledPurposes != other.disabledPurposes) return false
        if (enabledLegitimatePurposes != other.enabledLegitimatePurposes) return false
        return disabledLegitimatePurposes == other.disabledLegitimatePurposes
    }
}
