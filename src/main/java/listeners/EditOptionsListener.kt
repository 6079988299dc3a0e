/*
 * onSave passes the query unchanged to onActivate, and onSaved removes the edition screen through
 * dismissOptionsFragment. onClose and onDismiss stay separate so the host can tell a toolbar close
 * from a dismissal.
 */
package listeners

import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery

/**
 * The screen that opened the ad options edition: activate the chosen options (the edition screen
 * calls it onSave), take the edition screen away once the options were saved, and hear that the
 * edition screen was closed from its toolbar or dismissed.
 */
interface EditOptionsListener {
    fun onActivate(model: ModelActivateOptionsQuery)
    fun dismissOptionsFragment()
    fun onClose()
    fun onDismiss()

    fun onSave(query: ModelActivateOptionsQuery) = onActivate(query)
    fun onSaved() = dismissOptionsFragment()
}
