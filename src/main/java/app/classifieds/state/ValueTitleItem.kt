/*
 * Adapts a raw value and a label to a selectable item, and shows the raw value as the subtitle.
 */
package app.classifieds.state

import app.forms.SelectableItem

class ValueTitleItem(
    id: Int,
    val rawValue: String,
    override val label: String,
    private val primary: Boolean?,
    val extra: String?
) : SelectableItem {
    override val value: String get() = rawValue
    override val title: String get() = label
    override val subtitle: String? get() = rawValue

    /**
     * Keeps only the part before the first underscore, so a rawValue of "33_FR" yields "+33"; an
     * empty rawValue falls back to the label.
     */
    val dialPrefix: String
        get() = if (rawValue.isEmpty()) label else "+${rawValue.split("_")[0]}"

    val primaryFlag: Boolean? get() = primary

    /**
     * Equality compares rawValue only.
     */
    override fun equals(other: Any?): Boolean =
        if (other is ValueTitleItem) rawValue == other.rawValue else false

    override fun hashCode(): Int = "${label.hashCode()} ${rawValue.hashCode()}".hashCode()
}
