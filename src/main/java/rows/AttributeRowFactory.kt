/*
 * Both builders create a view for the given context and bind it at once. createRow passes the link
 * and icon it works out from its arguments, while createLiveRow always binds with no link and icon
 * 0. text() and linkOf() are the shared helpers.
 */
package rows

import android.content.Context
import app.parameter.FieldValue

/**
 * Builds the attribute rows of an ad screen. The shown value is the value's text followed by the
 * unit; a link value (or an explicit [link]) makes the row tappable. In a preview no link opens.
 */
class AttributeRowFactory {

    fun createRow(
        context: Context,
        label: String?,
        value: FieldValue,
        unit: String?,
        highlighted: Boolean,
        isPreview: Boolean = false,
        link: String? = null,
        icon: Int = 0,
    ): AttributeRowView = AttributeRowView(context).also {
        it.bind(label, text(value, unit), highlighted, linkOf(value, link, isPreview), icon)
    }

    fun createLiveRow(
        context: Context,
        label: String?,
        value: FieldValue,
        unit: String?,
        highlighted: Boolean,
    ): LiveValueRowView = LiveValueRowView(context).also {
        it.bind(label, text(value, unit), highlighted, null, 0)
    }

    private fun text(value: FieldValue, unit: String?): String {
        val text = value.toString()
        // A null or empty unit leaves the text alone. For example, a value whose text is 12 with
        // unit t gives "12 t", and with no unit gives "12".
        return if (unit.isNullOrEmpty()) text else "$text $unit"
    }

    private fun linkOf(value: FieldValue, link: String?, isPreview: Boolean): String? {
        if (isPreview) return null
        // An explicit link wins over the value's URI, and a value that is not a UriValue with no
        // link gives null.
        return link ?: (value as? FieldValue.UriValue)?.uri?.toString()
    }
}
