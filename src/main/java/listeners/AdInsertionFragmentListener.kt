package listeners

import app.calvovia.CalvoViaFragment

/** What the insertion screen reports, under the names it calls them by (see insertion.InsertionListener). */
interface AdInsertionFragmentListener {
    fun onInsertNewAd(controller: CalvoViaFragment)
    fun onDismiss(controller: CalvoViaFragment)
    fun onGoHome(controller: CalvoViaFragment)
    fun onSeeMyAds(controller: CalvoViaFragment)
    fun onInsertionStarted(controller: CalvoViaFragment)
    fun onFlowComplete(controller: CalvoViaFragment, success: Boolean)
    fun onLeave(controller: CalvoViaFragment, hasChanges: Boolean)
}
