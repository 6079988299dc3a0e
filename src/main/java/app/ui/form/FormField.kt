package app.ui.form

import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A row of a form: the parameter it edits ([key]), the value it holds and the listener it reports
 * to. A row shows a warning under itself; the other calls have empty defaults.
 */
interface FormField {
    var listener: FieldListener?
    var key: Parameter?
    var value: FieldValue?

    fun showWarning(warning: String)

    fun setEnabled(enabled: Boolean)

    fun clearWarning() {}

    fun clearError() {}

    fun bind() {}

    fun render() {}

    fun reset() {}

    fun onResetClicked() {}
}
