/*
 * The four abstract calls carry the work. The four defaults rename them: onAdEdited opens the ad,
 * onClose calls onScreenClosed, onDismiss calls onFinished, and editClassified passes its four
 * arguments unchanged to openEditAd from ActionListener.
 */
package listeners

import actions.ActionListener
import app.classified.draft.ItemState
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * The account tab as its account screen sees it: open one of the user's ads, show the empty detail
 * pane, and hear that a screen it opened was closed or that the account screen is done. The account
 * screen calls these as editClassified, onAdEdited, onClose and onDismiss.
 */
interface AccountListener : ActionListener {
    fun openMyAd(ad: ModelMyClassified)
    fun showEmptyDetail()
    fun onScreenClosed()
    fun onFinished()

    fun editClassified(ad: ModelEditClassified, featured: Boolean, itemState: ItemState?, refreshPending: Boolean) =
        openEditAd(ad, featured, itemState, refreshPending)
    fun onAdEdited(ad: ModelMyClassified) = openMyAd(ad)
    fun onClose() = onScreenClosed()
    fun onDismiss() = onFinished()
}
