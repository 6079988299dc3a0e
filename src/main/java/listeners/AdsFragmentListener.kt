/*
 * The account screen implements the eight abstract calls, and the defaults turn each page call
 * into them. onReady and notifySelectionChanged both call onFragmentSelected and then
 * onFragmentLoaded, with onReady calling the second only while the page is resumed. canPreselect
 * asks the app's device info for a two-pane layout before it calls isInitialType, so isInitialType
 * is skipped on one pane.
 */
package listeners

import app.account.AccountAdsFragment
import app.root.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * The account screen as each page of its ad types (AccountAdsFragment) sees it: a page loaded,
 * emptied, reset or had its selection changed, an ad was picked, and which types may preselect an
 * ad. The pages call these as onReady, onFilterReset, notifySelectionChanged, showAdDetails,
 * canPreselect, isTypeSupported and retry; a page that found no ads says so through onEmpty.
 */
interface AdsFragmentListener {
    fun onFragmentLoaded(fragment: AccountAdsFragment)
    fun onFragmentRemoved(fragment: AccountAdsFragment)
    fun onFragmentSelected(fragment: AccountAdsFragment)
    fun onPageRefreshed()
    fun onAdSelected(ad: ModelMyClassified, type: String)
    fun isInitialType(type: String): Boolean
    fun matchesType(type: String): Boolean
    fun onReloadRequested()

    /** A loaded page updates the shared heading, header and renew button only while it is the shown one (the pager resumes that page alone). */
    fun onReady(fragment: AccountAdsFragment) { onFragmentSelected(fragment); if (fragment.isResumed) onFragmentLoaded(fragment) }
    /**
     * A filter reset is reported as the page's removal.
     */
    fun onFilterReset(fragment: AccountAdsFragment) = onFragmentRemoved(fragment)
    /** A changed selection updates the page's toolbar and (as a load does) the actions bar for the selected ads. */
    fun notifySelectionChanged(fragment: AccountAdsFragment) { onFragmentSelected(fragment); onFragmentLoaded(fragment) }
    /**
     * Empty by default, so an implementer that ignores empty pages needs no override.
     */
    fun onEmpty() {}
    fun showAdDetails(ad: ModelMyClassified, type: String) = onAdSelected(ad, type)
    /** Only where a detail pane shows the preselected ad beside the list (on a phone it would cover the list), as the favourites' first load. */
    fun canPreselect(type: String): Boolean = AppContainer.getServices().getDeviceInfo().isTwoPane() && isInitialType(type)
    fun isTypeSupported(type: String): Boolean = matchesType(type)
    /**
     * A retry is passed on as a reload request.
     */
    fun retry() = onReloadRequested()
}
