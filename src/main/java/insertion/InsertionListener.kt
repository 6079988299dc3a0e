/*
 * Each of the seven AdInsertionFragmentListener methods is overridden by default to call one
 * abstract method here, passing the same controller and flag. An implementer overrides only the
 * seven abstract methods; overriding a forwarding one as well would bypass them.
 */
package insertion

import app.adinsertion.InsertionParentFragment
import listeners.AdInsertionFragmentListener

/**
 * What the screens hosting the insertion screen (the main screen's create tab, the account's ad
 * edition) do when it finishes. The insertion screen reports under its own names
 * ([AdInsertionFragmentListener]); each is handed on to the matching one here.
 */
interface InsertionListener : AdInsertionFragmentListener {
    fun onInsertionUpdated(controller: InsertionParentFragment)
    fun onInsertionCancelled(controller: InsertionParentFragment)
    fun onInsertionDeleted(controller: InsertionParentFragment)
    fun onInsertionSubmitted(controller: InsertionParentFragment)
    fun onInsertionSaveFailed(controller: InsertionParentFragment)
    /**
     * success arrives unchanged from onFlowComplete.
     */
    fun onInsertionCompleted(controller: InsertionParentFragment, success: Boolean)
    /**
     * hasChanges arrives unchanged from onLeave.
     */
    fun onInsertionToggled(controller: InsertionParentFragment, hasChanges: Boolean)

    /**
     * None of the forwards adds logic, so all behaviour lives in the implementer of the abstract
     * methods.
     */
    override fun onInsertNewAd(controller: InsertionParentFragment) = onInsertionUpdated(controller)
    override fun onDismiss(controller: InsertionParentFragment) = onInsertionCancelled(controller)
    override fun onGoHome(controller: InsertionParentFragment) = onInsertionDeleted(controller)
    override fun onSeeMyAds(controller: InsertionParentFragment) = onInsertionSubmitted(controller)
    override fun onInsertionStarted(controller: InsertionParentFragment) = onInsertionSaveFailed(controller)
    override fun onFlowComplete(controller: InsertionParentFragment, success: Boolean) = onInsertionCompleted(controller, success)
    override fun onLeave(controller: InsertionParentFragment, hasChanges: Boolean) = onInsertionToggled(controller, hasChanges)
}
