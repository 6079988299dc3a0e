/*
 * String helpers for capitalizing words, checking numeric, email and URL shapes, turning blanks
 * into null and wrapping text as a selectable item.
 */
package app.support2

import app.forms.SelectableItem
import java.util.regex.Pattern

fun String.capitalizeWords(): String {
    // Splits on single spaces only, so runs of spaces keep empty words in place.
    return split(" ").joinToString(" ", transform = CapitalizeWordFunction)
}

fun String.isLong(): Boolean = toLongOrNull() != null
fun String.isFloat(): Boolean = toFloatOrNull() != null
fun String.isEmail(): Boolean {
    // Requires at least one dotted domain part followed by an alphabetic top-level label.
    val strRx = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]+\$"
    val p = Pattern.compile(strRx, Pattern.CASE_INSENSITIVE)
    return p.matcher(this).matches()
}
fun String.isUrl(): Boolean {
    val strRx = "^(https?://)?(www\\.)?([-a-z0-9]{1,63}\\.)*?[a-z0-9][-a-z0-9]{0,61}[a-z0-9]\\.[a-z]{2,6}(/[-\\w@+.~#?&/=%]*)?$"
    val p = Pattern.compile(strRx, Pattern.CASE_INSENSITIVE)
    return p.matcher(this).matches()
}

/**
 * Whitespace-only strings also become null.
 */
fun String.nullIfBlank(): String? = if ((this.isEmpty() || this.isBlank())) null else this

/**
 * Label and value are both the string itself, and hint is always null.
 */
fun String.asLabelItem(): SelectableItem =
    object : SelectableItem {
        override val label: String get() = this@asLabelItem
        override val value: String get() = this@asLabelItem
        override val hint: String? get() = null
    }
