/*
 * Two TextView helpers: one appends a currency symbol in parentheses, the other sets text without
 * notifying the given watcher.
 */
package ui.helpers

import android.text.TextWatcher
import android.widget.TextView
import eu.fenrifen.core.models.ModelCurrency

fun TextView.appendCurrency(model : ModelCurrency) {
    this.text = "${this.text}(${model.symbol})"
}

fun TextView.setTextSilently(watcher: TextWatcher, value : String?) {
    if (this.text?.toString() == value)
        return
    this.removeTextChangedListener(watcher)
    this.text = value ?: ""
    this.addTextChangedListener(watcher)
}
