/*
 * Adapts a numeric code and a name to a selectable item.
 */
package app.classifieds.state

import app.forms.SelectableItem

class CodedItem(
    id: Int,
    private val code: Int,
    private val name: String
) : SelectableItem {
    override val value: String get() = code.toString()
    override val title: String get() = name
    override val subtitle: String? get() = null

    /**
     * Two items are equal when their codes match, whatever their names.
     */
    override fun equals(other: Any?): Boolean =
        if (other is CodedItem) code == other.code else false
}
