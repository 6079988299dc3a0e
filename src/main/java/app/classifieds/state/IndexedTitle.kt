package app.classifieds.state

import app.forms.SelectableItem

class IndexedTitle(
    val index: Int,
    val label: String
) : SelectableItem {
    override fun getTitle(): String = label
    /**
     * The value is always null, so only the title identifies an entry.
     */
    override fun getValue(): String? = null
    override fun getSubtitle(): String? = null
}
