/*
 * Pairs a position index with a label that serves as the selectable item's title.
 */
package app.classifieds.state

import app.forms.SelectableItem

class IndexedTitle(
    val index: Int,
    override val label: String
) : SelectableItem {
    override val title: String get() = label
    override val value: String? get() = null
    override val subtitle: String? get() = null
}
