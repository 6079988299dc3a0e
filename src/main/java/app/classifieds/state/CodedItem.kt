package app.classifieds.state

import app.forms.SelectableItem

class CodedItem(
    id: Int,
    private val code: Int,
    private val name: String
) : SelectableItem {
    /**
     * The code is exposed as the value, and the id parameter is ignored.
     */
    override fun getValue(): String = code.toString()
    override fun getTitle(): String = name
    override fun getSubtitle(): String? = null

    /**
     * Equality uses only code, but hashCode is not overridden to match.
     */
    override fun equals(other: Any?): Boolean =
        if (other is CodedItem) code == other.code else false
}
