/*
 * Declares one callback for a screen to implement; onOpenEditor's default body calls
 * confirmDeleteClassified with the same id.
 */
package app.classifieds.ui

/**
 * The screen whose ad list the account logic acts on: asked to confirm the deletion of an ad
 * before the logic deletes it (the logic calls it onOpenEditor).
 */
interface ClassifiedEditorListener {
    fun confirmDeleteClassified(classifiedId: Int)

    fun onOpenEditor(classifiedId: Int) = confirmDeleteClassified(classifiedId)
}
