/*
 * Seven callbacks, each given the reporting insertion screen as controller; only onFlowComplete
 * and onLeave carry a flag: success and hasChanges.
 */
package listeners

import app.adinsertion.InsertionParentFragment

/** What the insertion screen reports, under the names it calls them by (see insertion.InsertionListener). */
interface AdInsertionFragmentListener {
    fun onInsertNewAd(controller: InsertionParentFragment)
    fun onDismiss(controller: InsertionParentFragment)
    fun onGoHome(controller: InsertionParentFragment)
    fun onSeeMyAds(controller: InsertionParentFragment)
    fun onInsertionStarted(controller: InsertionParentFragment)
    fun onFlowComplete(controller: InsertionParentFragment, success: Boolean)
    fun onLeave(controller: InsertionParentFragment, hasChanges: Boolean)
}
