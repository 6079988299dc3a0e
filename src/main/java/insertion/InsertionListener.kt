package insertion

import app.calvovia.CalvoViaFragment
import listeners.AdInsertionFragmentListener

/**
 * What the screens hosting the insertion screen (the main screen's create tab, the account's ad
 * edition) do when it finishes. The insertion screen reports under its own names
 * ([AdInsertionFragmentListener]); each is handed on to the matching one here.
 */
interface InsertionListener : AdInsertionFragmentListener {
    fun onInsertionUpdated(controller: CalvoViaFragment)
    fun onInsertionCancelled(controller: CalvoViaFragment)
    fun onInsertionDeleted(controller: CalvoViaFragment)
    fun onInsertionSubmitted(controller: CalvoViaFragment)
    fun onInsertionSaveFailed(controller: CalvoViaFragment)
    fun onInsertionCompleted(controller: CalvoViaFragment, success: Boolean)
    fun onInsertionToggled(controller: CalvoViaFragment, hasChanges: Boolean)

    override fun onInsertNewAd(controller: CalvoViaFragment) = onInsertionUpdated(controller)
    override fun onDismiss(controller: CalvoViaFragment) = onInsertionCancelled(controller)
    override fun onGoHome(controller: CalvoViaFragment) = onInsertionDeleted(controller)
    override fun onSeeMyAds(controller: CalvoViaFragment) = onInsertionSubmitted(controller)
    override fun onInsertionStarted(controller: CalvoViaFragment) = onInsertionSaveFailed(controller)
    override fun onFlowComplete(controller: CalvoViaFragment, success: Boolean) = onInsertionCompleted(controller, success)
    override fun onLeave(controller: CalvoViaFragment, hasChanges: Boolean) = onInsertionToggled(controller, hasChanges)
}
