/*
 * Screens read and edit the live sets directly. The toggles h, d, j and f, and the vendor enable
 * and disable methods, move an item from one set of a basis to the other; z and resetConsentVendor
 * take it out of both. t overwrites the four purpose sets from a notice before editing starts,
 * while the vendor sets are only ever changed in place.
 */
package app.support

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.y_2

/**
 * The choices the user is making in the preferences screens, before they are saved: purposes
 * enabled and disabled for consent and for legitimate interest, and the same for vendors. One
 * holder for the whole app (getInstance), shared by the purposes and vendors screens. A purpose
 * or vendor in neither set of a basis is undecided. The one-letter methods are the names the
 * purposes screen calls the same sets by.
 */
class UserChoicesInfoProvider {

    /**
     * These are var so that x, v, y and w can swap in a new set; the vendor sets below are val and
     * are only mutated.
     */
    private var enabledPurposes: MutableSet<Purpose> = mutableSetOf()
    private var disabledPurposes: MutableSet<Purpose> = mutableSetOf()
    private var enabledLegIntPurposes: MutableSet<Purpose> = mutableSetOf()
    private var disabledLegIntPurposes: MutableSet<Purpose> = mutableSetOf()
    private val enabledConsentVendors: MutableSet<Vendor> = mutableSetOf()
    private val disabledConsentVendors: MutableSet<Vendor> = mutableSetOf()
    private val enabledLegIntVendors: MutableSet<Vendor> = mutableSetOf()
    private val disabledLegIntVendors: MutableSet<Vendor> = mutableSetOf()

    /**
     * These return the live sets, not copies, so any change made through them changes the holder's
     * state.
     */
    fun p(): MutableSet<Purpose> = enabledPurposes
    fun l(): MutableSet<Purpose> = disabledPurposes
    fun r(): MutableSet<Purpose> = enabledLegIntPurposes
    fun n(): MutableSet<Purpose> = disabledLegIntPurposes

    /**
     * Replaces the set reference, so a set fetched earlier through p, l, r or n is no longer the
     * live one.
     */
    fun x(purposes: MutableSet<Purpose>) { enabledPurposes = purposes }
    fun v(purposes: MutableSet<Purpose>) { disabledPurposes = purposes }
    fun y(purposes: MutableSet<Purpose>) { enabledLegIntPurposes = purposes }
    fun w(purposes: MutableSet<Purpose>) { disabledLegIntPurposes = purposes }

    /** Consent given for the purpose. */
    fun h(purpose: Purpose) {
        // Removing from the opposite set first keeps the toggles from leaving a purpose in both
        // consent sets; repeating the call is harmless because sets ignore duplicates.
        disabledPurposes.remove(purpose)
        enabledPurposes.add(purpose)
    }

    /** Consent refused for the purpose. */
    fun d(purpose: Purpose) {
        enabledPurposes.remove(purpose)
        disabledPurposes.add(purpose)
    }

    /** Consent for the purpose back to undecided. */
    fun z(purpose: Purpose) {
        enabledPurposes.remove(purpose)
        disabledPurposes.remove(purpose)
    }

    /** Legitimate interest accepted for the purpose. */
    fun j(purpose: Purpose) {
        disabledLegIntPurposes.remove(purpose)
        enabledLegIntPurposes.add(purpose)
    }

    /** Legitimate interest objected to for the purpose. */
    fun f(purpose: Purpose) {
        enabledLegIntPurposes.remove(purpose)
        disabledLegIntPurposes.add(purpose)
    }

    /**
     * Starts the purposes' choices from the saved choice (the consent token): only the purposes
     * that are enabled, and under the IAB TCF only the purposes under legitimate interest for that
     * basis; without the TCF, legitimate interest has no choice.
     */
    fun t(
        notice: y_2,
        isNoticeIabFormat: Boolean,
        enabledPurposes: Set<Purpose>,
        legitimateInterestPurposes: Set<Purpose>,
    ) {
        // Keeps only the notice's values that are in the given set. For example, if notice.h()
        // holds {A, B} and enabledPurposes is {B, C}, the new enabled set is {B}; C is not
        // enabled.
        x(notice.h().values.filter { it in enabledPurposes }.toMutableSet())
        v(notice.d().values.filter { it in enabledPurposes }.toMutableSet())
        if (isNoticeIabFormat) {
            y(notice.f().values.filter { it in legitimateInterestPurposes }.toMutableSet())
            w(notice.b().values.filter { it in legitimateInterestPurposes }.toMutableSet())
        } else {
            // Both legitimate interest sets become new empty sets, whatever they held before.
            y(mutableSetOf())
            w(mutableSetOf())
        }
    }

    /**
     * These getters and q, m, s and o return the same four live vendor sets.
     */
    fun getEnabledConsentVendors(): MutableSet<Vendor> = enabledConsentVendors
    fun getDisabledConsentVendors(): MutableSet<Vendor> = disabledConsentVendors
    fun getEnabledLegIntVendors(): MutableSet<Vendor> = enabledLegIntVendors
    fun getDisabledLegIntVendors(): MutableSet<Vendor> = disabledLegIntVendors

    fun q(): MutableSet<Vendor> = enabledConsentVendors
    fun m(): MutableSet<Vendor> = disabledConsentVendors
    fun s(): MutableSet<Vendor> = enabledLegIntVendors
    fun o(): MutableSet<Vendor> = disabledLegIntVendors

    fun enableConsentVendor(vendor: Vendor) {
        disabledConsentVendors.remove(vendor)
        enabledConsentVendors.add(vendor)
    }

    fun disableConsentVendor(vendor: Vendor) {
        enabledConsentVendors.remove(vendor)
        disabledConsentVendors.add(vendor)
    }

    /** Consent for the vendor back to undecided. */
    fun resetConsentVendor(vendor: Vendor) {
        enabledConsentVendors.remove(vendor)
        disabledConsentVendors.remove(vendor)
    }

    fun enableLegIntVendor(vendor: Vendor) {
        disabledLegIntVendors.remove(vendor)
        enabledLegIntVendors.add(vendor)
    }

    fun disableLegIntVendor(vendor: Vendor) {
        enabledLegIntVendors.remove(vendor)
        disabledLegIntVendors.add(vendor)
    }

    companion object {
        /**
         * by lazy is synchronized by default, so first calls from several threads still build only
         * one instance.
         */
        private val shared by lazy { UserChoicesInfoProvider() }

        @JvmStatic
        fun getInstance(): UserChoicesInfoProvider = shared
    }
}
