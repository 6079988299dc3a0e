/*
 * Base row contract: only key, value, listener and setEnabled must be written. updateView forwards
 * to updateUi, which does nothing unless a row overrides it.
 */
package app.ui.form

import app.parameter.FieldValue
import app.parameter.Parameter

/**
 * A parameter row of a form (text, number, password, date, selection): the parameter it edits, its
 * value and listener, and its warning or error text. The other calls have empty defaults.
 */
interface ParameterFieldView {
    var listener: FieldListener?
    var key: Parameter?
    var value: FieldValue?

    fun setEnabled(enabled: Boolean)

    fun showWarning(warning: String) {}

    fun clearWarning() {}

    /**
     * showError has its own empty default here and does not call showWarning.
     */
    fun showError(warning: String) {}

    fun clearError() {}

    /** Rows that draw themselves in updateUi are drawn by the presenter's updateView call. */
    fun updateView() { updateUi() }

    fun updateUi() {}
}
