/*
 * Extends ClassifiedEditorListener with three parameterless callbacks; anything beyond these three
 * calls is inherited from that interface.
 */
package listeners

import app.classifieds.ui.ClassifiedEditorListener

/**
 * The account screen as its logic, action bar and tab see it: confirm an ad's deletion, reload the
 * ad types, go back on the current page, and leave the selection mode.
 */
interface TypesReloadListener : ClassifiedEditorListener {
    fun onReloadRequested()
    fun onNavigateBack()
    fun exitSelectionMode()
}
