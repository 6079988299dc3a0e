/*
 * editAd hands over the ad to edit together with its promotion flag, an optional item state and an
 * animation flag; onAdChanged carries nothing.
 */
package listeners

import app.classified.draft.ItemState
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

/**
 * The owner of a "my ads" ad screen: it opens the ad form for an edit and refreshes its list
 * when the ad changed.
 */
interface MyAdListener {
    fun editAd(ad: ModelEditClassified, promoted: Boolean, options: ItemState?, animated: Boolean)

    fun onAdChanged()
}
