/*
 * Lets the screens that show the user's ads hand work back to the account tab without knowing its
 * type. openEditAd passes the edit model plus its flags, and reloadAccount takes no argument.
 */
package actions

import app.classified.draft.ItemState
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

/**
 * What the screens showing the user's own ads ask of the account tab: open an ad in the edition
 * screen (from moderation or not, with the state of its draft, and whether the ad screen must
 * refresh its favourite once the edition reports back), and reload the account after an ad changed
 * or was removed.
 */
interface ActionListener {
    fun openEditAd(adToEdit: ModelEditClassified, isFromModeration: Boolean, itemState: ItemState?, refreshPending: Boolean)
    fun reloadAccount()
}
