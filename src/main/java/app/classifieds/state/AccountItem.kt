/*
 * Holds one account entry whose selection flag can change after construction, while every other
 * stored value stays fixed.
 */
package app.classifieds.state

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper

class AccountItem(
    val id: Int,
    val title: String,
    extra: Int,
    val enabled: Boolean,
    currencyCode: String,
    val image: ImageDescriptor?,
    val price: Float?,
    currencySymbol: String,
    selected: Boolean,
    val accountUsers: List<ModelUserWrapper>,
) {
    /**
     * Starts from the constructor argument; outside code can read it but must call toggleSelected
     * to change it.
     */
    var selected: Boolean = selected
        private set

    fun toggleSelected() {
        selected = !selected
    }
}
